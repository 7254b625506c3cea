/*
 * Static helpers for short toasts, a single blocking progress dialog and a permission check. The
 * dialog lives in one static field shared by all callers: showDialogNumal closes any dialog
 * already open before showing a new one, and cencelDialog closes and clears it.
 */
package com.selrato.yichat.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class CommonUtils {
    private static ProgressDialog dialog;

    /** Shows a short toast of a text or of a string resource id. */
    public static void showToastShort(Context context, Object msg) {
        // An Integer is taken as a string resource id; anything else is shown as its
        // String.valueOf text, so null shows "null".
        if (msg instanceof Integer) {
            Toast.makeText(context, (Integer) msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a waiting dialog with the message until {@link #cencelDialog()}. */
    public static void showDialogNumal(Context context, String message) {
        cencelDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Not cancelable, so the dialog stays until cencelDialog is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void cencelDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        dialog = null;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
