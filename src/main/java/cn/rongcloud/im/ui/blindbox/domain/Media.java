package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** Media, as the server sends it. */
public class Media implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
