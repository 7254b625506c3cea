/* Stand-in for the face-verification SDK (com.aliyun.aliyunface), a device service that can't be had here: a scan's outcome. */
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    /** 1000 when the scan was completed. */
    public int code;
}
