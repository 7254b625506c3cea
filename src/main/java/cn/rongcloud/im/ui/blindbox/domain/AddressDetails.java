/*
 * Holds one delivery address as plain get/set fields, with no checks or derived values. It is
 * Serializable, so a whole instance can be put into an Intent extra, as the address picker does
 * under "shopping".
 */
package cn.rongcloud.im.ui.blindbox.domain;

import java.io.Serializable;

/** AddressDetails, as the server sends it. */
public class AddressDetails implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * The accessors are isDefault() and setDefault(). A library that maps JSON through accessors
     * therefore sees the name "default", while one that maps fields sees "isDefault".
     */
    private boolean isDefault;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
