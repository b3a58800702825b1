package com.galnera.application.ui.index4.gift;

/**
 * One gift of the list: value is its price in gold, special the url of its svga / vap animation with the file's md5.
 * checked is the selection on the device, not sent by the server.
 */
public class GiftBean {

    private String id;
    private String name;
    private String image;
    /**
     * The price of one gift, in whole gold like the wallet's gold.
     */
    private int value;
    private String special;
    /**
     * The downloaded animation file is checked against this md5 before it plays.
     */
    private String md5;
    /**
     * checked is not in the reply, so it is false after every parse, and a reloaded list loses the
     * selection.
     */
    private boolean checked;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
