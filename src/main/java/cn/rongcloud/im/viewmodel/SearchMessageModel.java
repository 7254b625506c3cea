package cn.rongcloud.im.viewmodel;

import io.rong.imlib.model.Message;

/** A found message and the name of its conversation. */
public class SearchMessageModel {
    private final Message bean;
    private final String name;

    public SearchMessageModel(Message bean, String name) {
        this.bean = bean;
        this.name = name;
    }

    public Message getBean() {
        return bean;
    }

    public String getName() {
        return name;
    }
}
