package com.galnera.application.ui.index4.setting.accountsecurity.alipaybind;

import com.hjq.http.config.IRequestApi;

/**
 * 提现账号获取接口: the signed-in user's bound withdrawal account of a type (1 Alipay, 2 bank card); no id when none
 * is bound.
 */
public final class AlipayInfoApi implements IRequestApi {

    /**
     * type is an int, 1 or 2; left unset it is sent as 0, which is neither of the two account
     * types.
     */
    private int type;

    public AlipayInfoApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/User/getalipayaccount";
    }

    /**
     * The account as it was bound with AlipayBindApi: banknumber is the account / card number, bankname the bank's
     * name (for Alipay, the holder's ID-card number).
     */
    public static class Bean {

        /**
         * id is absent when nothing is bound, so check it before reading the other fields.
         */
        private String id;
        private String realname;
        private String banknumber;
        private String bankname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getBanknumber() {
            return banknumber;
        }

        public void setBanknumber(String banknumber) {
            this.banknumber = banknumber;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }
    }
}
