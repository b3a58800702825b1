/*
 * Builds one request to the profile path that can carry any subset of twenty-eight text fields.
 * Each setter stores its argument and returns the same object, so calls chain, and the finished
 * object is handed to the HTTP library, which takes the relative path from getApi. Fields that are
 * never set keep their default of null.
 */
package com.galnera.application.ui.index4.personalcenter.edit.api;

import com.hjq.http.config.IRequestApi;

/**
 * Every field is a String, including heights, weights, ids and yes/no style values, so the caller
 * must format any number as text before setting it.
 */
public final class EditInfoApi implements IRequestApi {
    /**
     * The request library builds the request parameters from the fields of this object, so each
     * field name, underscores included, is the name that is sent. Renaming a field changes the
     * request.
     */
    private String avatar;
    private String nickname;
    private String birthday;
    private String bio;
    private String photo_images;
    private String introcode;
    private String height;
    private String weight;
    private String audio_bio;
    private String education_id;
    private String hobby_ids;
    private String job_id;
    private String marital_id;
    private String tag_ids;
    private String wages_id;
    private String hometown_cityid;
    private String character_id;
    private String constellation_id;
    private String is_appointment;
    private String greet_voice;
    private String greet_chat;
    private String is_cohabit;
    private String live_id;
    private String is_house;
    private String car_id;
    private String chest_id;
    private String waist;
    private String stature_id;

    /**
     * Setters can run in any order and any number of times. A later call to the same setter
     * overwrites the earlier value, and passing null clears it again.
     */
    public EditInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public EditInfoApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public EditInfoApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public EditInfoApi setBio(String bio) {
        this.bio = bio;
        return this;
    }

    public EditInfoApi setPhoto_images(String photo_images) {
        this.photo_images = photo_images;
        return this;
    }

    public EditInfoApi setIntrocode(String introcode) {
        this.introcode = introcode;
        return this;
    }

    public EditInfoApi setHeight(String height) {
        this.height = height;
        return this;
    }

    public EditInfoApi setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public EditInfoApi setAudio_bio(String audio_bio) {
        this.audio_bio = audio_bio;
        return this;
    }

    public EditInfoApi setEducation_id(String education_id) {
        this.education_id = education_id;
        return this;
    }

    /**
     * hobby_ids is a single string, so the caller must join several ids before setting it; nothing
     * here splits or joins them.
     */
    public EditInfoApi setHobby_ids(String hobby_ids) {
        this.hobby_ids = hobby_ids;
        return this;
    }

    public EditInfoApi setJob_id(String job_id) {
        this.job_id = job_id;
        return this;
    }

    public EditInfoApi setMarital_id(String marital_id) {
        this.marital_id = marital_id;
        return this;
    }

    public EditInfoApi setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
        return this;
    }

    public EditInfoApi setWages_id(String wages_id) {
        this.wages_id = wages_id;
        return this;
    }

    public EditInfoApi setHometown_cityid(String hometown_cityid) {
        this.hometown_cityid = hometown_cityid;
        return this;
    }

    public EditInfoApi setCharacter_id(String character_id) {
        this.character_id = character_id;
        return this;
    }

    public EditInfoApi setConstellation_id(String constellation_id) {
        this.constellation_id = constellation_id;
        return this;
    }

    /**
     * The setters are in a different order from the fields. This has no effect, because each
     * setter touches only its own field.
     */
    public EditInfoApi setStature_id(String stature_id) {
        this.stature_id = stature_id;
        return this;
    }

    public EditInfoApi setIs_appointment(String is_appointment) {
        this.is_appointment = is_appointment;
        return this;
    }

    public EditInfoApi setGreet_voice(String greet_voice) {
        this.greet_voice = greet_voice;
        return this;
    }

    public EditInfoApi setGreet_chat(String greet_chat) {
        this.greet_chat = greet_chat;
        return this;
    }

    public EditInfoApi setIs_cohabit(String is_cohabit) {
        this.is_cohabit = is_cohabit;
        return this;
    }

    public EditInfoApi setLive_id(String live_id) {
        this.live_id = live_id;
        return this;
    }

    public EditInfoApi setIs_house(String is_house) {
        this.is_house = is_house;
        return this;
    }

    public EditInfoApi setCar_id(String car_id) {
        this.car_id = car_id;
        return this;
    }

    public EditInfoApi setChest_id(String chest_id) {
        this.chest_id = chest_id;
        return this;
    }

    public EditInfoApi setWaist(String waist) {
        this.waist = waist;
        return this;
    }

    /**
     * The path is relative and is the same one the single-field profile requests use, so this
     * object can update several fields in one call.
     */
    @Override
    public String getApi() {
        return "api/user/profile";
    }
}
