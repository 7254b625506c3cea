package cn.rongcloud.im.ui.interfaces;

import cn.rongcloud.im.viewmodel.SearchMessageModel;

/** A found message was tapped. */
public interface OnMessageRecordClickListener {
    void onMessageRecordClick(SearchMessageModel model);
}
