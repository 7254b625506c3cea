package cn.rongcloud.im.ui.widget;

/** One tab of the bottom bar. */
public class TabItem {
    public int id;
    public String text;
    public int drawable;
}
