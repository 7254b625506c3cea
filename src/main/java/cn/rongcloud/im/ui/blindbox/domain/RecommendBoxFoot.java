/*
 * Holds only an id and a name as strings, both null until set. Unlike RecommendChild, it has no
 * price or media.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** RecommendBoxFoot, as the server sends it. */
public class RecommendBoxFoot implements Serializable {
    private String id;
    private String name;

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
}
