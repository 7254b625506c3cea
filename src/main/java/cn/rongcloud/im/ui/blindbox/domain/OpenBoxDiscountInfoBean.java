/*
 * Holds two ints, discount and money, both 0 until set. No unit or scale is applied here, so
 * callers must know how the server encodes them.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** OpenBoxDiscountInfoBean, as the server sends it. */
public class OpenBoxDiscountInfoBean implements Serializable {
    private int discount;
    private int money;

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
