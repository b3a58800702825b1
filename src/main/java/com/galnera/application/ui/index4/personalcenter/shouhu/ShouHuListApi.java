package com.galnera.application.ui.index4.personalcenter.shouhu;

import com.hjq.http.config.IRequestApi;

/**
 * The signed-in user's guard lists: type "1" the users I guard, "2" the users who guard me; answered
 * as a list of {@link ShouHuApi.Bean}.
 */
public final class ShouHuListApi implements IRequestApi {

    /**
     * type is a string, "1" or "2", not an int; listrow stays fixed at ten per page.
     */
    private String type;
    private int page;
    private int listrow = 10;

    public ShouHuListApi setParameters(String type, int page) {
        this.type = type;
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userguard/my_guard_list";
    }
}
