/*
 * Holds one chosen place as province, city and district id and name pairs plus a joined full name,
 * kept as plain fields with getters and setters and no checks.
 */
package com.galnera.application.ui.index4.personalcenter.edit.address;

/**
 * The place chosen in {@link DialogAddressSelect}: province, city and district with their ids, and
 * the three names joined.
 */
public class MyAddressBean {

    /**
     * The ids are ints, so an unset level reads 0 rather than null, while an unset name reads
     * null.
     */
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private int area_id;
    private String area_name;
    /**
     * Not derived from the other fields: changing a name through its setter leaves this stale
     * until setFull_name is called again.
     */
    private String full_name;

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
}
