/*
 * Holds one test-shop record: id, orderId, name, type, priceType and createTime as strings, and
 * price, imageId, payNum, useTime and logo as ints. Every member is a plain getter or setter with
 * no checks.
 */
package cn.rongcloud.im.ui.bt.test;

import java.io.Serializable;

/** TestDataDetails, as the server sends it. */
public class TestDataDetails implements Serializable {
    private String id;
    private String name;
    /**
     * price is an int, and priceType is separate text. No unit or scale is applied here.
     */
    private int price;
    /**
     * imageId and logo are ints that read 0 until set.
     */
    private int imageId;
    private int payNum;
    private int useTime;
    private int logo;
    /**
     * A separate field from id. Both are set independently, and nothing links them.
     */
    private String orderId;
    private String type;
    /**
     * Kept as a string, and nothing here parses or formats it.
     */
    private String createTime;
    private String priceType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }
}
