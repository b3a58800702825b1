package com.galnera.application.ui.index4.setting.accountsecurity.accountdelete;

import com.hjq.http.config.IRequestApi;

/**
 * 注销账号接口 (the signed-in user, no parameters)
 */
public final class AccountDeleteApi implements IRequestApi {

    /**
     * There are no fields, so the request carries no parameters; the account closed is always the
     * signed-in one.
     */
    @Override
    public String getApi() {
        return "api/user/cancel_account";
    }

    /**
     * A reason shown on the delete screen (built locally); checked marks the chosen one.
     */
    public static class Bean {

        private String id;
        private String title;
        /**
         * checked is false on every Bean built until the screen marks the chosen reason.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
