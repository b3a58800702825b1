/*
 * Fetches the stored career certification, whose reply fills Bean with a description and an
 * integer check status.
 */
package com.galnera.application.ui.index4.authenticationcenter.work;

import com.hjq.http.config.IRequestApi;

/**
 * 职业认证信息接口
 */
public final class RealWorkInfoApi implements IRequestApi {
    /**
     * Defaults to 2, whereas RealSchoolInfoApi sends 1 to the same path; calling setType(1) makes
     * this request identical to that one.
     */
    private int type = 2;
    public RealWorkInfoApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/getsc";
    }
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
