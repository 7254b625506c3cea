package cn.rongcloud.im.ui.bt.bean;

import java.io.Serializable;

/** MallCreateOrderResult, as the server sends it. */
public class MallCreateOrderResult implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
