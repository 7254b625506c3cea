/*
 * Wraps a single int, orderCount, which reads 0 until set. Products and ProductIdData nest it as
 * their count.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** Count, as the server sends it. */
public class Count implements Serializable {
    private int orderCount;

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
