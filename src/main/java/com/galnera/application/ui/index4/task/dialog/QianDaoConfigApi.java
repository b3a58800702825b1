package com.galnera.application.ui.index4.task.dialog;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 签到配置接口: the seven days' rewards, how many days the user has signed in a row and whether today is signed.
 */
public final class QianDaoConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/sign/signconfig";
    }

    public static class Bean {

        private int sign_times;
        /**
         * An int flag, not a boolean, that reads 0 when absent.
         */
        private int is_sign;
        /**
         * With Gson this stays null when the server leaves list out, so guard before iterating.
         */
        private List<ListDTO> list;

        public int getSign_times() {
            return sign_times;
        }

        public void setSign_times(int sign_times) {
            this.sign_times = sign_times;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * One day of the week: title "第1天", goldnum its reward. checked and next_day are the task screen's own
         * state (day signed, the day number to sign next).
         */
        public static class ListDTO {

            private String title;
            /**
             * goldnum is a string; parse it before any arithmetic.
             */
            private String goldnum;
            /**
             * checked and next_day are not sent by the server, so they start as false and null on
             * every load until the screen fills them.
             */
            private boolean checked;
            private String next_day;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGoldnum() {
                return goldnum;
            }

            public void setGoldnum(String goldnum) {
                this.goldnum = goldnum;
            }

            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public String getNext_day() {
                return next_day;
            }

            public void setNext_day(String next_day) {
                this.next_day = next_day;
            }
        }
    }
}
