package cn.rongcloud.im.ui.activity;

import cn.rongcloud.im.ui.BaseActivity;

/** A screen with the title bar ({@link #getTitleBar()}). */
public class TitleBaseActivity extends BaseActivity {
}
