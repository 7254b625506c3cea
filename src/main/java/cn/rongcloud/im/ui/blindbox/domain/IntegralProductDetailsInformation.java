/*
 * Holds an id and a media list as a plain Serializable bean. getMedia returns the stored list
 * itself, which stays null until setMedia runs.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** IntegralProductDetailsInformation, as the server sends it. */
public class IntegralProductDetailsInformation implements Serializable {
    private String id;
    private ArrayList<Media> media;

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
}
