package com.galnera.application.ui.index3.friend;

import com.hjq.http.config.IRequestApi;

/**
 * 密友 / 好友列表：type 1 密友（亲密度达到密友等级），type 2 好友（有亲密度）。
 * The answer has the fields of both FriendApi.Bean and FollowsFriendsApi.Bean.
 */
public final class FriendMiApi implements IRequestApi {

    private int page;
    private int listrow = 10;
    private int type;

    /**
     * This leaves type untouched, and the int stays 0 unless setType is also called.
     */
    public FriendMiApi setParameters(int page) {
        this.page = page;
        return this;
    }

    public FriendMiApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userfriend/close_friend_list";
    }
}
