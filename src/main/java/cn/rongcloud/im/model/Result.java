package cn.rongcloud.im.model;

/** An answer of the shop's server: its code (0 when it went through), message and data. */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
