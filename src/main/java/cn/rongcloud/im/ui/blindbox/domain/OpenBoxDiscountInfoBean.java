package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** OpenBoxDiscountInfoBean, as the server sends it. */
public class OpenBoxDiscountInfoBean implements Serializable {
    private String discount;
    private String money;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
