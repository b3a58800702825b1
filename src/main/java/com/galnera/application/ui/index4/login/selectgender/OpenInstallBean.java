package com.galnera.application.ui.index4.login.selectgender;

/**
 * The custom parameters of the link the app was installed from (OpenInstall's data JSON): the inviter's code.
 */
public class OpenInstallBean {

    /**
     * This is null when the install data has no code key, so check it before binding.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
