package com.galnera.application.ui.index4.gift.gift_right;

/**
 * One gift count of the count pop-up: name is the count ("52"), content its wish ("喜欢你").
 */
public class GiftRightBean {

    /**
     * name holds the count as text ("52"), in the form GiveGiftApi's number takes.
     */
    private String name;
    private String content;
    /**
     * checked is a selection on the device only and starts false.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
