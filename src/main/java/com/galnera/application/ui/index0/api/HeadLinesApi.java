/*
 * Paged request for gift headlines. The caller picks the page, and listrow fixes the page size at
 * 20. Each returned record maps onto Bean, and GiftMarqueeViewAdapter reads the avatar, gift
 * image, nicknames, gift name and count from it.
 */
package com.galnera.application.ui.index0.api;

import com.hjq.http.config.IRequestApi;

public final class HeadLinesApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/headlines";
    }

    private int page;
    /**
     * This is the page size sent with every request. There is no setter, so it is always 20.
     */
    private int listrow = 20;

    /**
     * Only the page changes between calls. The value is not checked, and it returns this for
     * chaining.
     */
    public HeadLinesApi setParameters(int page) {
        this.page = page;
        return this;

    }


    /**
     * One gift event. The adapter never reads the id, user_id and user_to_id fields, which
     * identify the record, the sender and the receiver.
     */
    public static class Bean {
        private String from_nickname;
        /**
         * This is the avatar URL. The adapter loads it with ImageLoader.loadImageDress.
         */
        private String avatar;
        private String to_nickname;
        private String gift_name;
        private String gift_image;
        /**
         * This is held as a String, not an int, and is shown after an "x" prefix, so "5" displays
         * as "x5".
         */
        private String gift_number;
        private int id;
        private int user_id;
        private int user_to_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_to_id() {
            return user_to_id;
        }

        public void setUser_to_id(int user_to_id) {
            this.user_to_id = user_to_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public void setFrom_nickname(String from_nickname) {
            this.from_nickname = from_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTo_nickname() {
            return to_nickname;
        }

        public void setTo_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
        }

        public String getGift_number() {
            return gift_number;
        }

        public void setGift_number(String gift_number) {
            this.gift_number = gift_number;
        }

        public String getGift_image() {
            return gift_image;
        }

        public void setGift_image(String gift_image) {
            this.gift_image = gift_image;
        }
    }

}
