/*
 * Parameterless request to the base configuration path, paired with Bean, which stores seven
 * configuration values as Strings. Every getter returns its field unchanged and every setter
 * overwrites it, with no parsing or defaults, so unset values read as null.
 */
package com.galnera.application.ui.index4.setting.aboutus;

import com.hjq.http.config.IRequestApi;

public final class AboutUsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/baseconfig/index";
    }


    /**
     * Static nested class, so it is created without an AboutUsApi instance.
     */
    public final static class Bean {

        /**
         * The two update versions are kept as text, so comparing them with an installed version
         * needs conversion by the caller, because String comparison orders "10" before "9".
         */
        private String android_update_version;
        private String ios_update_version;
        /**
         * no_screenshot and the three show_ values are also Strings, and how they are interpreted
         * is left to whoever reads this bean.
         */
        private String no_screenshot;
        private String show_wechat_pay;
        private String show_ali_pay;
        private String show_intimacy;
        private String jewel_money;

        public String getAndroid_update_version() {
            return android_update_version;
        }

        public void setAndroid_update_version(String android_update_version) {
            this.android_update_version = android_update_version;
        }

        public String getIos_update_version() {
            return ios_update_version;
        }

        public void setIos_update_version(String ios_update_version) {
            this.ios_update_version = ios_update_version;
        }

        public String getNo_screenshot() {
            return no_screenshot;
        }

        public void setNo_screenshot(String no_screenshot) {
            this.no_screenshot = no_screenshot;
        }

        public String getShow_wechat_pay() {
            return show_wechat_pay;
        }

        public void setShow_wechat_pay(String show_wechat_pay) {
            this.show_wechat_pay = show_wechat_pay;
        }

        public String getShow_ali_pay() {
            return show_ali_pay;
        }

        public void setShow_ali_pay(String show_ali_pay) {
            this.show_ali_pay = show_ali_pay;
        }

        public String getShow_intimacy() {
            return show_intimacy;
        }

        public void setShow_intimacy(String show_intimacy) {
            this.show_intimacy = show_intimacy;
        }

        public String getJewel_money() {
            return jewel_money;
        }

        public void setJewel_money(String jewel_money) {
            this.jewel_money = jewel_money;
        }
    }
}
