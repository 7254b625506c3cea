/*
 * Static helpers that build and show AlertDialogs on the given activity: an update prompt, a
 * one-button notice, and a read-only list of invite records. Each dialog is shown at once and not
 * returned, so callers keep no handle to it.
 */
package cn.rongcloud.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Holds no state; every method is static.
 */
public class DialogUtils {

    /** A newer version: "update" opens its download url; a forced update cannot be put off. */
    public static void showVersionDialog(final Activity activity, String title, String note, final String url, boolean forced) {
        // When forced, the dialog is not cancelable, so back and outside taps do nothing and the
        // positive button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(note)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        if (!forced) {
            // A null listener means the button just closes the dialog.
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

    /** The invite log: who registered with the user's invite code, and when. */
    public static void showYaoQIngDialog(Activity activity, JSONArray list) {
        // One row per record: the nick, two spaces, then the create time. Nick "Ann" and time "t"
        // give "Ann  t", and a missing field prints as "null" through string concatenation.
        String[] rows = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            rows[i] = item.getString("nick") + "  " + item.getString("createTime");
        }
        new AlertDialog.Builder(activity)
                .setTitle("邀请记录")
                .setItems(rows, null)
                .setPositiveButton("确定", null)
                .show();
    }
}
