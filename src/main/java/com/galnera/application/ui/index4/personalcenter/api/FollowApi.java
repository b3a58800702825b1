/*
 * Describes a follow request with three chained setters: user_id is sent as follow_uid through
 * @HttpRename, while gift_id and number keep their own names and stay null unless they are set.
 */
package com.galnera.application.ui.index4.personalcenter.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class FollowApi implements IRequestApi {

    @HttpRename("follow_uid")
    private String user_id;
    /**
     * gift_id and number are optional; both go into the same follow request as user_id, so set
     * them before the request is sent.
     */
    private String gift_id;
    private String number;

    public FollowApi setUser_id(String user_id){
        this.user_id = user_id;
        return this;
    }

    public FollowApi setGift_id(String gift_id){
        this.gift_id = gift_id;
        return this;
    }

    public FollowApi setNumber(String number){
        this.number = number;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userfollow/follow_one";
    }
}
