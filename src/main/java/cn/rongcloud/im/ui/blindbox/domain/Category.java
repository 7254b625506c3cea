/*
 * Holds a category's id, name and media list as a plain Serializable bean. getMedia hands out the
 * stored ArrayList itself, which is null until set, so adding or removing items changes this
 * object.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** Category, as the server sends it. */
public class Category implements Serializable {
    private String id;
    private ArrayList<Media> media;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
