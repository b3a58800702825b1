package com.galnera.application.ui.index4.gift;

/**
 * A gift animation waiting to be played: its file url and the md5 the downloaded file must have.
 */
public class GiftFileBean {

    /**
     * special and md5 share GiftBean's key names, so both beans parse from the same JSON keys.
     */
    private String special;
    private String md5;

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
}
