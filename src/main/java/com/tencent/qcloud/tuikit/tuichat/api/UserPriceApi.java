/*
 * Describes the request that fetches another user's chat profile and prices. getApi supplies the
 * relative path, and setParameters records the target user id and returns the same object so the
 * call can be chained. The nested Bean holds the reply. Bean only stores values and computes
 * nothing, so any choice between normal and VIP rates, or any discount arithmetic, happens in its
 * callers.
 */
package com.tencent.qcloud.tuikit.tuichat.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取聊天信息
 */
public final class UserPriceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/Usercenter/otheruserinfo";
    }

    private String user_id;

    /**
     * Stores the id of the user whose information is wanted and returns this, so it can be chained
     * straight into sending the request.
     */
    public UserPriceApi setParameters(String user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * Every field has a plain getter and setter and no initial value, so numbers read 0 and
     * strings read null until something fills them.
     */
    public static final class Bean {

        /**
         * Base prices for text, voice and video chat are held as doubles; the three _vip fields
         * below are the matching rates for VIP users.
         */
        private double chat_price;
        private double voice_price;
        private double video_price;
        private double chat_price_vip;
        private double voice_price_vip;
        private double video_price_vip;
        /**
         * This is an int flag rather than a boolean, so callers compare it against numbers, in the
         * same style as is_kefu below.
         */
        private int is_vip;
        private int is_kefu;//1 客服   0不是
        /**
         * The three VIP discounts are strings, so any caller that needs a number must parse them
         * before doing arithmetic.
         */
        private String vip_chat_discount;
        private String vip_video_discount;
        private String vip_voice_discount;
        /**
         * The gold balance is held as a whole number, unlike the double prices above.
         */
        private int gold;
        /**
         * The split ratio and the recharge multiplier are strings as well, so they must be parsed
         * before use in any calculation.
         */
        private String plat_scale; // 平台分成比例
        private String money_to_gold;//  充值金币倍数
        /**
         * These are int switches, stored and read the same way as is_vip.
         */
        private int open_match_video;
        private int open_match_audio;

        public double getChat_price() {
            return chat_price;
        }

        public void setChat_price(double chat_price) {
            this.chat_price = chat_price;
        }

        public double getVoice_price() {
            return voice_price;
        }

        public void setVoice_price(double voice_price) {
            this.voice_price = voice_price;
        }

        public double getVideo_price() {
            return video_price;
        }

        public void setVideo_price(double video_price) {
            this.video_price = video_price;
        }

        public double getChat_price_vip() {
            return chat_price_vip;
        }

        public void setChat_price_vip(double chat_price_vip) {
            this.chat_price_vip = chat_price_vip;
        }

        public double getVoice_price_vip() {
            return voice_price_vip;
        }

        public void setVoice_price_vip(double voice_price_vip) {
            this.voice_price_vip = voice_price_vip;
        }

        public double getVideo_price_vip() {
            return video_price_vip;
        }

        public void setVideo_price_vip(double video_price_vip) {
            this.video_price_vip = video_price_vip;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getVip_chat_discount() {
            return vip_chat_discount;
        }

        public void setVip_chat_discount(String vip_chat_discount) {
            this.vip_chat_discount = vip_chat_discount;
        }

        public String getVip_video_discount() {
            return vip_video_discount;
        }

        public void setVip_video_discount(String vip_video_discount) {
            this.vip_video_discount = vip_video_discount;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public String getVip_voice_discount() {
            return vip_voice_discount;
        }

        public void setVip_voice_discount(String vip_voice_discount) {
            this.vip_voice_discount = vip_voice_discount;
        }

        public String getPlat_scale() {
            return plat_scale;
        }

        public void setPlat_scale(String plat_scale) {
            this.plat_scale = plat_scale;
        }

        public String getMoney_to_gold() {
            return money_to_gold;
        }

        public void setMoney_to_gold(String money_to_gold) {
            this.money_to_gold = money_to_gold;
        }

        public int getOpen_match_video() {
            return open_match_video;
        }

        public void setOpen_match_video(int open_match_video) {
            this.open_match_video = open_match_video;
        }

        public int getOpen_match_audio() {
            return open_match_audio;
        }

        public void setOpen_match_audio(int open_match_audio) {
            this.open_match_audio = open_match_audio;
        }

        public int getIs_kefu() {
            return is_kefu;
        }

        public void setIs_kefu(int is_kefu) {
            this.is_kefu = is_kefu;
        }
    }
}
