/* Stand-in for the face-verification SDK (com.aliyun.aliyunface), a device service that can't be had here. */
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
