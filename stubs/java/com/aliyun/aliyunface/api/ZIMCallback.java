/* Stand-in for the face-verification SDK (com.aliyun.aliyunface), a device service that can't be had here. */
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
