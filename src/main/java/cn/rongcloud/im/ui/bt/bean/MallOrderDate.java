/*
 * Serializable holder for an order id and five fields named after order stages. Each is kept as a
 * raw string with a plain getter and setter and no parsing or checks.
 */
package cn.rongcloud.im.ui.bt.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization, for example as Intent
 * or Bundle extras. Every field is null until set.
 */
public class MallOrderDate implements Serializable {
    private String id;
    private String processingAt;

    private String preparingAt;
    private String shippedAt;
    private String pickedAt;
    private String paidAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcessingAt() {
        return processingAt;
    }

    public void setProcessingAt(String processingAt) {
        this.processingAt = processingAt;
    }

    public String getPreparingAt() {
        return preparingAt;
    }

    public void setPreparingAt(String preparingAt) {
        this.preparingAt = preparingAt;
    }

    public String getShippedAt() {
        return shippedAt;
    }

    public void setShippedAt(String shippedAt) {
        this.shippedAt = shippedAt;
    }

    public String getPickedAt() {
        return pickedAt;
    }

    public void setPickedAt(String pickedAt) {
        this.pickedAt = pickedAt;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }
}
