package com.galnera.application.ui.index4.personalcenter.edit.address;

/**
 * One area of the area list (province, city or district): its id, the id of the area it lies in
 * (0 for a province) and its name.
 */
public class AddressBean {

    private int id;
    /**
     * pid links an area to the area it lies in. Cities point at a province, districts at a city,
     * and provinces use 0.
     */
    private int pid;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
