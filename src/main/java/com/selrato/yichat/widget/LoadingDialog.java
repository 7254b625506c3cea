/*
 * A progress dialog whose message is set in the constructor, so callers only show and dismiss it.
 */
package com.selrato.yichat.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** "加载中..." while a request runs. */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setMessage("加载中...");
    }
}
