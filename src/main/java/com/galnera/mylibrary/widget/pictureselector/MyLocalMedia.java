package com.galnera.mylibrary.widget.pictureselector;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * One picture of GridImageAdapter2: either picked on the device (type 1, {@link #getLocalMedia()})
 * or already on the server (type 2, {@link #getImageUrl()}).
 */
public class MyLocalMedia {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_REMOTE = 2;

    /**
     * New items count as local; remote ones must set TYPE_REMOTE explicitly.
     */
    private int type = TYPE_LOCAL;
    private String imageUrl = "";
    /**
     * null until set. GridImageAdapter2 ignores it for remote items.
     */
    private LocalMedia localMedia;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
