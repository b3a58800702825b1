/*
 * Requests the nicknames and avatars of several users in one call. MessageFragment sends their ids
 * joined with commas and caches each returned Bean under its id.
 */
package com.galnera.application.ui.index3.message;

import com.hjq.http.config.IRequestApi;

/**
 * 会话列表中各用户的昵称和头像（IM 会话只带用户ID）
 */
public final class ConversationUsersApi implements IRequestApi {

    /** Comma-joined user ids. */
    private String user_ids;

    /**
     * The ids arrive already comma-joined, for example "a,b". An empty string is never sent,
     * because MessageFragment returns before calling when it has no ids.
     */
    public ConversationUsersApi setParameters(String user_ids) {
        this.user_ids = user_ids;
        return this;
    }

    @Override
    public String getApi() {
        return "api/message/conversation_users";
    }

    public static class Bean {
        /**
         * MessageFragment looks up cached users by this value, so a row is filled in only when it
         * equals the IM conversation's userID.
         */
        private String id;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
