/*
 * Signs the user in for today and sends no parameters. The answer's Bean gives the gold that was
 * credited and a sign_times count.
 */
package com.galnera.application.ui.index4.task.dialog;

import com.hjq.http.config.IRequestApi;

/**
 * 签到接口: signs today in; answers the gold it credited.
 */
public final class QianDaoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/sign/dosign";
    }

    public static class Bean {

        private int gold;
        /**
         * sign_times has the same name as the count in QianDaoConfigApi.Bean, and it reads 0 when
         * the answer leaves it out.
         */
        private int sign_times;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getSign_times() {
            return sign_times;
        }

        public void setSign_times(int sign_times) {
            this.sign_times = sign_times;
        }
    }
}
