/*
 * Holds a date, an integral value and a type name, all as strings, plus isAdd as an int.
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** IntegralDetails, as the server sends it. */
public class IntegralDetails implements Serializable {
    private String date;
    private String integral;
    /**
     * isAdd is an int, not a boolean, and nothing in this class gives its values a meaning.
     * Readers must compare it with the codes the server uses.
     */
    private int isAdd;
    private String typeName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
