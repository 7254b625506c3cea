package cn.rongcloud.im.ui.activity;

/** A titled screen whose content goes under the title bar as it is. */
public class TitleBaseNorActivity extends TitleBaseActivity {
}
