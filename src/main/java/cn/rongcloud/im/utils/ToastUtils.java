/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package cn.rongcloud.im.utils;

import android.widget.Toast;

import cn.rongcloud.im.STApp;

public class ToastUtils {
    public static void showToast(String text) {
        Toast.makeText(STApp.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
