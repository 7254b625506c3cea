/*
 * Holds a product's id, name, media list, nested Count and Pricing as a plain Serializable bean.
 * It has the shape of Products without description, type and the hot flag. Nested objects and the
 * media list are returned as stored, and each stays null until set.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** ProductIdData, as the server sends it. */
public class ProductIdData implements Serializable {
    private String id;
    private Count count;
    private ArrayList<Media> media;
    private String name;
    private Pricing pricing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public ArrayList<Media> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<Media> media) {
        this.media = media;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Pricing getPricing() {
        return pricing;
    }

    public void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }
}
