/*
 * Carries a box's id, its name and a nested Pricing. getPricing returns the stored Pricing object
 * itself, so changes made through it change this bean's price.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** BoxBean, as the server sends it. */
public class BoxBean implements Serializable {
    private String id;
    private String name;
    private Pricing pricing;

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

    public Pricing getPricing() {
        return pricing;
    }

    public void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }
}
