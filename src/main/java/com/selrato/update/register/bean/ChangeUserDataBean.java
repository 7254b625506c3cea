/*
 * Holds a user's phone, password, avatar URL, name and login flag as a plain serializable bean,
 * with a getter and a setter for each field.
 */
package com.selrato.update.register.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** ChangeUserDataBean, as the server sends it. */
public class ChangeUserDataBean implements Serializable {
    private String userPhone;
    private String psw;
    private String headerUrl;
    private String userName;
    /**
     * Gson reads and writes this field under the JSON key "isLogin". The Java name login is used
     * only by the accessors, and the value stays a string rather than a boolean.
     */
    @SerializedName("isLogin")
    private String login;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
