package cn.rongcloud.im.common;

/** Log tags of the app's parts. */
public class LogTag {
    public static final String IM = "IM";
}
