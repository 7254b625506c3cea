/*
 * Pairs a text entry with its time, both as plain strings. Nothing here parses the time or orders
 * the entries.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** LogisticsDetails, as the server sends it. */
public class LogisticsDetails implements Serializable {
    private String text;
    private String time;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
