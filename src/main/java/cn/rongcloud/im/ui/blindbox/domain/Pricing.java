/*
 * Holds three price values, display, points and total, all as strings. Nothing here parses them or
 * keeps them consistent, so a caller doing arithmetic must parse them and handle null.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** Pricing, as the server sends it. */
public class Pricing implements Serializable {
    private String display;
    private String points;
    private String total;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
