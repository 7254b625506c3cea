/*
 * Models an order with a top-level id, status, creation time, Category, quantity and select flag,
 * plus a list of Item lines. Each Item has its own id, status, creation time and quantity, and
 * links to a Products entry and a Units list. Top-level values and per-line values are separate
 * fields, and nothing here keeps them in step. Every member is a plain getter or setter with no
 * checks, and nested objects and lists are returned as stored.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** MallOrderDetails, as the server sends it. */
public class MallOrderDetails implements Serializable {
    private String id;
    private Category category;
    /**
     * An int, so a missing value reads 0 rather than null.
     */
    private int quantity;
    /**
     * Defaults to false and changes only through setSelect. No other member reads it.
     */
    private boolean select;
    private String createdAt;
    private String status;
    /**
     * Null until set, and getItems returns this same list.
     */
    private ArrayList<Item> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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
        /**
         * A line carries both units and product, and nothing here checks that they agree.
         */
        private ArrayList<Units> units;
        private Products product;
        private String createdAt;
        private String status;
        /**
         * Per-line quantity, separate from the order-level quantity. The two are neither summed
         * nor checked against each other here.
         */
        private int quantity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<Units> getUnits() {
            return units;
        }

        public void setUnits(ArrayList<Units> units) {
            this.units = units;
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
