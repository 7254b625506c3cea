/*
 * Holds an id and its list of Units as a plain Serializable bean. Each Units carries checked and
 * selected flags and a Products entry.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** MallCartDetails, as the server sends it. */
public class MallCartDetails implements Serializable {
    private String id;
    private ArrayList<Units> units;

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
}
