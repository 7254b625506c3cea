package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** Points, as the server sends it. */
public class Points implements Serializable {
    private int points;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
