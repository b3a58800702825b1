/*
 * Requests version data and holds the reply in Bean, whose fields are all Strings. getIs_force and
 * getVersion_code parse their fields to ints each time they are read and fall back to fixed
 * defaults.
 */
package com.galnera.application.ui.index4.setting;

import com.hjq.http.config.IRequestApi;

public final class VersionUpgradeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/index/getversion";
    }


    public final static class Bean {

        private String is_force;
        private String apk_url;
        private String apk_name;
        private String apk_desc;
        private String version_code;

        public int getIs_force() {
            // Parses on every call. For null or text such as "yes", parseInt throws, the stack
            // trace is printed and 0 is returned, so "1" gives 1 and a missing value reads as 0.
            try {
                return Integer.parseInt(is_force);
            }catch (Exception ignored){
                ignored.printStackTrace();
                return 0;
            }
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }

        public String getApk_name() {
            return apk_name;
        }

        public void setApk_name(String apk_name) {
            this.apk_name = apk_name;
        }

        public String getApk_desc() {
            return apk_desc;
        }

        public void setApk_desc(String apk_desc) {
            this.apk_desc = apk_desc;
        }

        public int getVersion_code() {
            try {
               // Falls back to 1, not 0, when the text is null or not a whole number; "25" returns
               // 25.
               return Integer.parseInt(version_code);
            }catch (Exception e){
                e.printStackTrace();
                return 1;
            }
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }
    }
}
