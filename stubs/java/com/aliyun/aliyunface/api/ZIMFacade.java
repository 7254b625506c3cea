/*
 * Stand-in for the face-verification SDK (com.aliyun.aliyunface): the camera scan is a device that
 * can't be had here, so verify() reports the scan completed (code 1000) and the server decides.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;

public class ZIMFacade {
    public static String getMetaInfos(Context context) {
        return "{\"model\":\"" + Build.MODEL + "\",\"sdk\":" + Build.VERSION.SDK_INT + "}";
    }

    public void verify(String token, boolean useMsgBox, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = 1000;
        callback.response(response);
    }
}
