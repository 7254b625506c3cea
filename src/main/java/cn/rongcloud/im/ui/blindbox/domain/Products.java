/*
 * Holds one product: id, name, description, type, a hot flag, a media list and a nested Count and
 * Pricing. MallCartData, Units, BTOrderDetails.Item and MallOrderDetails.Item all reference it, so
 * a change to an instance's fields shows through every holder of that instance.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** Products, as the server sends it. */
public class Products implements Serializable {
    private String id;
    private Count count;
    private String description;
    private ArrayList<Media> media;
    private String name;
    private Pricing pricing;
    /**
     * Free text, and no values are checked here.
     */
    private String type;
    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean hot;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}
