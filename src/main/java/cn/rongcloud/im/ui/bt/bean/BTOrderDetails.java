/*
 * Models an order: id, status and creation time, plus a list of Item lines. Each line has its own
 * id, status, creation time, quantity and Products entry. It is MallOrderDetails without the
 * order-level category, quantity and select flag, and without units on each line. Every member is
 * a plain getter or setter with no checks, and nested objects and lists are returned as stored.
 */
package cn.rongcloud.im.ui.bt.bean;

import cn.rongcloud.im.ui.blindbox.domain.Products;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** BTOrderDetails, as the server sends it. */
public class BTOrderDetails implements Serializable {
    private String id;
    private String createdAt;
    private String status;
    /**
     * Null until set, with no empty-list default, so loops must check for null first.
     */
    private ArrayList<Item> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /** One line of the order. */
    public static class Item implements Serializable {
        private String id;
        private Products product;
        private String createdAt;
        /**
         * A line's status is separate from the order's status, and nothing here keeps the two in
         * step.
         */
        private String status;
        /**
         * An int, so an unset quantity reads 0 rather than null.
         */
        private int quantity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Products getProduct() {
            return product;
        }

        public void setProduct(Products product) {
            this.product = product;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
