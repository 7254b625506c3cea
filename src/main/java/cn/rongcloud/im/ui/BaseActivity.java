/*
 * Base for the app's screens. It creates the title bar the first time it is needed and passes
 * titles to it. It wraps the shared loading dialog and keyboard hiding. On every resume it
 * installs the IM connection listener, so a kick-offline event calls onBeiTi on the screen now in
 * front.
 */
package cn.rongcloud.im.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.rongcloud.im.ui.view.SealTitleBar;
import io.rong.imlib.RongIMClient;

/** Base of the app's screens: the title bar, the loading dialog, and the kicked-offline hook. */
public class BaseActivity extends AppCompatActivity {
    private SealTitleBar titleBar;

    @Override
    protected void onResume() {
        super.onResume();
        // Installed on every resume so the listener refers to the screen now in front.
        // runOnUiThread moves the onBeiTi call to the main thread, whatever thread reports the
        // status.
        RongIMClient.setConnectionStatusListener(status -> {
            if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                runOnUiThread(this::onBeiTi);
            }
        });
    }

    /** The account signed in on another device. */
    public void onBeiTi() {
    }

    public SealTitleBar getTitleBar() {
        // Created on first use. setTitle only passes titles on once the bar exists, so a title set
        // before this call is not copied to the bar.
        if (titleBar == null) {
            titleBar = new SealTitleBar(this);
        }
        return titleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void showRightTextView(String text, View.OnClickListener listener) {
        getTitleBar().setOnBtnRightClickListener(text, listener);
    }

    public void showLoadingDialog(String message) {
        com.selrato.yichat.utils.CommonUtils.showDialogNumal(this, message == null ? "请稍候..." : message);
    }

    public void hideInputKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void dismissLoadingDialog() {
        com.selrato.yichat.utils.CommonUtils.cencelDialog();
    }
}
