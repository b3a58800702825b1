package com.galnera.application.ui.index0.recommend;

import com.hjq.http.config.IRequestApi;

public final class RecommendApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/nearuser";
    }

    private int type;

    private int page;
    /**
     * Optional filter; stays null unless setAgeId is called.
     */
    private String age_id;
    /**
     * Fixed page size of 10 for this list.
     */
    private int listrow = 10;

    public RecommendApi setParameters(int type, int page) {
        this.type = type;
        this.page = page;
        return this;

    }
    public RecommendApi setAgeId(String age_id) {
        this.age_id = age_id;
        return this;

    }


}
