package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** Units, as the server sends it. */
public class Units implements Serializable {
    private boolean checked;
    private Products product;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Products getProduct() {
        return product;
    }

    public void setProduct(Products product) {
        this.product = product;
    }
}
