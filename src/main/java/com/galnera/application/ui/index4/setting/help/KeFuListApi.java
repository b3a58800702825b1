package com.galnera.application.ui.index4.setting.help;

import com.hjq.http.config.IRequestApi;

/**
 * 在线客服列表接口; type 0 is general customer service, 1 the recharge / wallet service.
 */
public final class KeFuListApi implements IRequestApi {

    private int page;
    private int listrow = 10;
    /**
     * type defaults to 0 (general service) when setType is not called.
     */
    private int type;

    public KeFuListApi setParameters(int page) {
        this.page = page;
        return this;
    }

    public KeFuListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/kefulist";
    }

    /**
     * A customer-service account; id is its user (and IM) id.
     */
    public static class Bean {

        /**
         * id is an int here, unlike the string ids of the other Beans, so turn it into text before
         * using it as an IM id.
         */
        private int id;
        private String nickname;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
