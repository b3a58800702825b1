/*
 * Holds one short video as parsed from a response, with a getter and setter for each field.
 * VideoAdapter reads the video url, cover, avatar, nickname and follow flag, and writes follow
 * changes back through setIs_follow.
 */
package com.galnera.application.ui.index2.shortvideo;

/**
 * One short video: its author (user_id, nickname, avatar; is_follow 1 when the viewer follows them), the video's
 * url, cover (video_img) and size in pixels, and create_time (unix seconds, as text).
 */
public class TiktokBean {
    private int id;
    /**
     * Kept as text; VideoAdapter matches authors by comparing this string when a follow change is
     * posted.
     */
    private String user_id;
    private String nickname;
    private String avatar;
    private String video;
    private String video_img;
    private int video_width;
    private int video_height;
    private String create_time;
    /**
     * VideoAdapter shows the followed label only for 1; 0 or any other value shows the follow
     * label.
     */
    private int is_follow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public int getVideo_width() {
        return video_width;
    }

    public void setVideo_width(int video_width) {
        this.video_width = video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    public void setVideo_height(int video_height) {
        this.video_height = video_height;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * VideoAdapter copies the flag from a bean posted on "refresh_video_user_is_follow" onto every
     * item with the same user_id, then redraws those pages.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
