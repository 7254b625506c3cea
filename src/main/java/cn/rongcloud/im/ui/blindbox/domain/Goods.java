/*
 * Holds a name, an int num that reads 0 until set, and a price kept as text. Any arithmetic on the
 * price needs the text parsed first.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** Goods, as the server sends it. */
public class Goods implements Serializable {
    private String name;
    private int num;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
