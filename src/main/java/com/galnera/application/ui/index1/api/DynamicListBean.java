/*
 * A plain data holder for one post row in the post lists, with no logic of its own. Its private
 * fields are named after the reply's keys, and each has only a getter and a setter. A key the
 * reply lacks leaves an int field at 0 and a String field at null.
 */
package com.galnera.application.ui.index1.api;

/**
 * One post (动态) as the post lists answer it: the author's card (avatar, nickname, gender, age in birthday,
 * VIP and real-person flags), the text, city and topic, the media (images: comma list of urls whose first entry
 * may be a video; images_thumb: the video's cover), and the counters with the viewer's own state (isgood: liked,
 * is_chat: already chatting with the author).
 */
public class DynamicListBean {
    /**
     * id is the post itself, while user_id is its author. The two are different numbers and cannot
     * stand in for each other.
     */
    private int id;
    private int user_id;
    private int topic_id;
    private String avatar;
    private String nickname;
    /**
     * Kept as the String the reply sends; nothing here parses it into a time.
     */
    private String createtime;
    private String content;
    private String cityname;
    private String name;
    /**
     * Split on commas to get the urls in order: for example, "v.mp4,a.jpg" gives two entries, with
     * the first possibly a video. A null or empty value means the post has no media.
     */
    private String images;
    private String images_thumb;
    /**
     * The age shown on the author's card is not sent as a field. It has to be worked out from this
     * String, whose format comes from the reply.
     */
    private String birthday;
    private int gift_count;
    /**
     * Kept separate from isgood, so a like changed on the device needs both updated. For example,
     * isgood goes from 0 to 1 and goodnum from 4 to 5.
     */
    private int goodnum;
    private int gender;
    private int is_show_real;
    private int is_vip;
    private int isgood;
    /**
     * Describes the viewer and this author, not the post, so every post by the same author should
     * carry the same value.
     */
    private int is_chat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getImages_thumb() {
        return images_thumb;
    }

    public void setImages_thumb(String images_thumb) {
        this.images_thumb = images_thumb;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getGoodnum() {
        return goodnum;
    }

    public void setGoodnum(int goodnum) {
        this.goodnum = goodnum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIs_show_real() {
        return is_show_real;
    }

    public void setIs_show_real(int is_show_real) {
        this.is_show_real = is_show_real;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIsgood() {
        return isgood;
    }

    public void setIsgood(int isgood) {
        this.isgood = isgood;
    }

    public int getIs_chat() {
        return is_chat;
    }

    public void setIs_chat(int is_chat) {
        this.is_chat = is_chat;
    }
}
