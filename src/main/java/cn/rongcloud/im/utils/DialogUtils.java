package cn.rongcloud.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /** A newer version: "update" opens its download url; a forced update cannot be put off. */
    public static void showVersionDialog(final Activity activity, String title, String note, final String url, boolean forced) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(note)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    public static void showNoticeDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
