/*
 * Fetches the stored school certification, whose reply fills Bean with a description and an
 * integer check status.
 */
package com.galnera.application.ui.index4.authenticationcenter.school;

import com.hjq.http.config.IRequestApi;

/**
 * 学校认证信息接口
 */
public final class RealSchoolInfoApi implements IRequestApi {
    /**
     * Defaults to 1; RealWorkInfoApi queries the same path with 2, so this value is what tells the
     * two requests apart.
     */
    private int type = 1;
    public RealSchoolInfoApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/getsc";
    }
    /**
     * The is_check values come from the server unchanged; nothing here maps them to states.
     */
    public static final class Bean {

        private String desc;
        private int is_check;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIs_check() {
            return is_check;
        }

        public void setIs_check(int is_check) {
            this.is_check = is_check;
        }
    }
}
