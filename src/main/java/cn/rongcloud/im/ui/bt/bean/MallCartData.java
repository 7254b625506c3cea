/*
 * Holds one cart entry: its id, the Products in it, an int quantity and a checked flag.
 */
package cn.rongcloud.im.ui.bt.bean;

import cn.rongcloud.im.ui.blindbox.domain.Products;

import java.io.Serializable;

/** MallCartData, as the server sends it. */
public class MallCartData implements Serializable {
    private String id;
    /**
     * A boxed Boolean, so it may be null, and unboxing it in a condition then throws. Comparing
     * against Boolean.TRUE avoids this.
     */
    private Boolean checked;
    private Products product;
    /**
     * Primitive, so it reads 0 when unset.
     */
    private int quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Products getProduct() {
        return product;
    }

    public void setProduct(Products product) {
        this.product = product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
