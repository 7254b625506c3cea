/*
 * Pairs a Products entry with two flags, checked and selected.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** Units, as the server sends it. */
public class Units implements Serializable {
    /**
     * Boxed Booleans can be null, unlike primitives. Unboxing an unset flag in a condition throws
     * NullPointerException.
     */
    private Boolean checked;
    private Boolean selected;
    private Products product;

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Products getProduct() {
        return product;
    }

    public void setProduct(Products product) {
        this.product = product;
    }
}
