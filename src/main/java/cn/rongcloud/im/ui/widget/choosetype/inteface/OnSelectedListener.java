package cn.rongcloud.im.ui.widget.choosetype.inteface;

/** A spec value was picked: its name, its group's name and the group's position. */
public interface OnSelectedListener {
    void onSelected(String name, String TypeName, int TypePosition);
}
