/*
 * Pairs a parameterless request to the user settings path with Bean, a plain holder for the
 * returned values. Bean has one getter and one setter per field, and none of them converts, checks
 * or combines values, so a caller reads back exactly what was set. Thirteen values are ints and
 * five are Strings.
 */
package com.galnera.application.ui.index4.setting;

import com.hjq.http.config.IRequestApi;

public final class SettingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/Userset/userinfo";
    }


    /**
     * Static nested class, so it can be created without a SettingApi instance, and it holds no
     * reference to the request.
     */
    public final static class Bean {

        /**
         * The int fields start at 0 and the String fields at null until a setter runs, so this
         * class cannot tell an unset value from a real zero.
         */
        private int id;
        /**
         * mobile and wechat_openid are ints here, so each can hold only a 32-bit whole number, no
         * larger than 2147483647.
         */
        private int mobile;
        private int wechat_openid;
        private int real_status;
        private int idcard_status;
        private int open_match_video;
        private int open_match_audio;
        /**
         * The three prices are whole numbers with no unit attached; any scaling or display format
         * is left to the caller.
         */
        private int chat_price;
        private int voice_price;
        private int video_price;
        private int is_hideaddress;
        private int alipay;
        private int bank;
        /**
         * The intro_ values and cash_banner stay as raw text. Unlike the version bean, nothing
         * here parses them, so whoever reads a numeric string from them must convert it.
         */
        private String intro_gold;
        private String intro_recharge_rebate_rate;
        private String intro_withdrawal_rebate_rate;
        private String cash_banner;
        private String intro_income_rebate_rate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMobile() {
            return mobile;
        }

        public void setMobile(int mobile) {
            this.mobile = mobile;
        }

        public int getWechat_openid() {
            return wechat_openid;
        }

        public void setWechat_openid(int wechat_openid) {
            this.wechat_openid = wechat_openid;
        }

        public int getReal_status() {
            return real_status;
        }

        public void setReal_status(int real_status) {
            this.real_status = real_status;
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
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

        public int getChat_price() {
            return chat_price;
        }

        public void setChat_price(int chat_price) {
            this.chat_price = chat_price;
        }

        public int getVoice_price() {
            return voice_price;
        }

        public void setVoice_price(int voice_price) {
            this.voice_price = voice_price;
        }

        public int getVideo_price() {
            return video_price;
        }

        public void setVideo_price(int video_price) {
            this.video_price = video_price;
        }

        public int getIs_hideaddress() {
            return is_hideaddress;
        }

        public void setIs_hideaddress(int is_hideaddress) {
            this.is_hideaddress = is_hideaddress;
        }

        public int getAlipay() {
            return alipay;
        }

        public void setAlipay(int alipay) {
            this.alipay = alipay;
        }

        public String getIntro_gold() {
            return intro_gold;
        }

        public void setIntro_gold(String intro_gold) {
            this.intro_gold = intro_gold;
        }

        public String getIntro_recharge_rebate_rate() {
            return intro_recharge_rebate_rate;
        }

        public void setIntro_recharge_rebate_rate(String intro_recharge_rebate_rate) {
            this.intro_recharge_rebate_rate = intro_recharge_rebate_rate;
        }

        public String getIntro_withdrawal_rebate_rate() {
            return intro_withdrawal_rebate_rate;
        }

        public void setIntro_withdrawal_rebate_rate(String intro_withdrawal_rebate_rate) {
            this.intro_withdrawal_rebate_rate = intro_withdrawal_rebate_rate;
        }

        public String getCash_banner() {
            return cash_banner;
        }

        public void setCash_banner(String cash_banner) {
            this.cash_banner = cash_banner;
        }

        /**
         * getBank and setBank come after the String accessors, but they read and write the int
         * bank field just as the others do.
         */
        public int getBank() {
            return bank;
        }

        public void setBank(int bank) {
            this.bank = bank;
        }

        /**
         * Returns null unless its setter, or whatever fills the bean, has set a value.
         */
        public String getIntro_income_rebate_rate() {
            return intro_income_rebate_rate;
        }

        public void setIntro_income_rebate_rate(String intro_income_rebate_rate) {
            this.intro_income_rebate_rate = intro_income_rebate_rate;
        }
    }
}
