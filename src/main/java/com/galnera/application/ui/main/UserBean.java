/*
 * Holds a user record as a mutable set of fields, each with a getter and setter, plus three nested
 * value types for list entries. No method computes or checks anything: each setter stores its
 * argument as given and each getter returns the stored value, so calls can come in any order.
 * Fields never set keep Java defaults (0 for ints, null for Strings and lists), except is_active,
 * which starts at -1, and vip_chat_discount, which starts at "8". The hobby, tag and dongtai_image
 * lists are held by reference, so a change made through a getter's result is seen by every holder
 * of this bean.
 */
package com.galnera.application.ui.main;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with the defaults
 * declared below and is filled one setter at a time.
 */
public class UserBean {

    /**
     * Int fields named is_... are not limited to 0 and 1; any int passed to their setters is kept
     * and returned as is.
     */
    private int is_school;
    private int is_career;
    /**
     * The ids here are Strings, while TagBean and HobbyBean ids are ints, so comparing one with
     * the other needs a conversion first.
     */
    private String id;
    private String gh_id;
    private String intro_uid;
    private String username;
    private String nickname;
    /**
     * introcode and intro_uid_code are separate fields; nothing in this class copies one into the
     * other or checks that they agree.
     */
    private String introcode;
    private String email;
    private String mobile;
    private String avatar;
    private int real_status;
    private int gender;
    /**
     * Height, weight, age and every price or discount field are Strings, so a caller must parse
     * them before doing arithmetic, and an unset value is null rather than 0.
     */
    private String height;
    private String weight;
    /**
     * Age is its own field and is not derived from birthday; setting one leaves the other
     * unchanged.
     */
    private String birthday;
    private String bio;
    private String audio_bio;
    private int idcard_status;
    /**
     * Coordinates are kept as Strings with no range or format check.
     */
    private String longitude;
    private String latitude;
    private String cityname;
    /**
     * photo_images is a single String, while dongtai_image is a list; nothing here splits one into
     * the other.
     */
    private String photo_images;
    /**
     * Each of these *_id fields has a matching name field further down (education, job, marital,
     * wages, character, constellation, stature, hometown_city, chest, live, car). They are set
     * independently, so after setJob_id alone, getJob still returns the old name.
     */
    private String education_id;
    /**
     * hobby_ids and tag_ids are not kept in step with the hobby and tag lists; updating one side
     * leaves the other as it was.
     */
    private String hobby_ids;
    private String job_id;
    private String marital_id;
    private String tag_ids;
    private String wages_id;
    private String hometown_cityid;
    private int hide_is_finishinfo;
    private int level;
    private String wechat_account;
    private int secretvideo_status;
    private String character_id;   //个性id
    private String constellation_id;  //星座id
    private String stature_id;    //	身材id
    private int is_appointment;   //	约会权限 0-没有 1-有
    /**
     * Prices are Strings and the discounts are separate fields; no code in this class applies a
     * discount to a price.
     */
    private String chat_price;      //文字单价
    private String voice_price;  // 	语音单价
    private String video_price; //视频接听单价
    private String greet_voice; //	问候语音
    /**
     * token and usersig are plain fields and are returned exactly as stored; anything that copies
     * or stores this whole object carries them along.
     */
    private String token;   //登录标识
    private String usersig;   //IM登录签名，由服务端签发
    /**
     * createtime and expiretime are ints, so they hold at most 2147483647. No method here compares
     * them with the current time or with expires_in, so any expiry check is up to the caller.
     */
    private int createtime;    //登录时间
    private int expiretime;    //过期时间
    /**
     * expires_in is independent of createtime and expiretime; setting it does not change
     * expiretime.
     */
    private int expires_in;
    private int setpassword;   //是否设置过密码
    private String age;  //年龄
    private String truename;  //	真实姓名
    private String alipay_account;  //	支付宝账号
    private String secretvideo;  //	私密视频
    private String education;    //	学历
    private String job;      //	职业
    private String marital;  //	婚姻
    private String wages;    //	收入，单位：元人民币
    private String character;    //个性
    private String constellation;    //	星座
    private String stature;  //	身材
    private String hometown_city; //	住地
    /**
     * vip_endtime and is_vip are not reconciled here, so a bean can report is_vip as 1 with a null
     * end time, or the reverse.
     */
    private String vip_endtime;   //	VIP到期时间
    private int is_vip; //	是否是VIP
    private int intimacy_num;//	亲密度
    /**
     * The counters are ints with no lower bound; a setter given a negative number stores it.
     */
    private int goods_num;//	钻石
    private int follow_num;//	关注
    private int fans_num; //	粉丝
    private int sign_times; //	签到次数
    private String unlock_like_me;    //解锁查看喜欢我的人需要的钻石
    private int unread_message_num;    //未读消息数量
    private int is_openid;        //是否绑定微信 0-否 1-是
    /**
     * The field default is 0, which the comment defines as complete, so a bean whose value was
     * never set reads as fully complete.
     */
    private int info_completion;     //信息完善程度：3-用户信息不完整， 2-没有头像，1-基本信息不完整，0-完善的
    /**
     * Both lists stay null until their setters are called, so callers must check for null before
     * iterating.
     */
    private List<HobbyBean> hobby;
    private List<TagBean> tag;
    /**
     * Starting at -1 keeps a never-set value apart from both 1 and 0. A caller that checks
     * is_active == 0 treats an unset bean as active-unknown, not inactive.
     */
    private int is_active = -1;  //用户是否激活 1-激活 0-未激活
    /**
     * qinmi_sum is a String kept apart from the int intimacy_num; neither is derived from the
     * other.
     */
    private String qinmi_sum;    //亲密度，玩伴列表数据用到
    private int is_kefu;
    private String intro_uid_code;  //	上级代理邀请码
    /**
     * The values are 1 and 2, not 1 and 0, so the default 0 matches neither case.
     */
    private int is_cohabit;  //是否v爱情守护   1-是 2-否
    /**
     * visit_num is a String, unlike the int counters above, so it needs parsing before numeric
     * use.
     */
    private String visit_num;    //	最近访客数量
    private List<DongtaiImageBean> dongtai_image;
    /**
     * The default 0 reads as locked under the listed values until the setter is called.
     */
    private int is_chat_unlock;    //聊天是否解锁 1解锁 0未解锁
    private String unlock_chat_gold;    //聊天解锁费用
    private int is_recommend;    //当前用户是否已打过招呼 1-是 0-否
    /**
     * Only this discount has a declared default. A new bean returns "8" here but null from
     * getVip_video_discount, so code that reads both must handle the two cases differently.
     */
    private String vip_chat_discount = "8"; //	vip折扣
    private String vip_video_discount; //vip视频折扣
    private int is_video_free; //	是否视频券免费你
    private String invite_url;    //	分享邀请好友链接
    /**
     * The four flags below default to 0, which each comment defines as "no", so an unset bean
     * shows as not followed, liked, blocked or chatted.
     */
    private int is_follow;    //	当前用户是否已关注 1-是 0-否  (在首页中展示)
    private int is_like;    //	当前用户是否已喜欢 1-是 0-否(在首页中展示)
    private int is_black;    //	当前用户是否已拉黑 1-是 0-否(在首页中展示)
    private int is_chat;    //	当前用户是否聊天过 1-是 0-否(在首页中展示)
	private int guard_num; //守护者数量
    private int is_guard;    //	当前用户是否已守护 1-是 0-否(在首页中展示)
	private String wealth_level;    //财富等级
	private String charm_level;    //魅力等级
	/**
	 * guard_price is a String like the other prices and is not tied to guard_num or is_guard.
	 */
	private String guard_price;
	private String greet_chat;    //话题
	private String chest;    //胸围
	private String waist;    //腰围
	private String live;    //现居地
	/**
	 * is_house is an int flag, while car is a String with its own car_id; the two are typed
	 * differently.
	 */
	private int is_house;    //是否有房
	private String car;
	private String chest_id;    //胸围id
	private String live_id;    //现居地id
	private String car_id;

    public int getIs_school() {
        return is_school;
    }

    /**
     * Like every setter in this class, it stores its argument without any check.
     */
    public void setIs_school(int is_school) {
        this.is_school = is_school;
    }

    public int getIs_career() {
        return is_career;
    }

    public void setIs_career(int is_career) {
        this.is_career = is_career;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGh_id() {
        return gh_id;
    }

    public void setGh_id(String gh_id) {
        this.gh_id = gh_id;
    }


    public String getIntro_uid() {
        return intro_uid;
    }

    public void setIntro_uid(String intro_uid) {
        this.intro_uid = intro_uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntrocode() {
        return introcode;
    }

    public void setIntrocode(String introcode) {
        this.introcode = introcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getReal_status() {
        return real_status;
    }

    public void setReal_status(int real_status) {
        this.real_status = real_status;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getAudio_bio() {
        return audio_bio;
    }

    public void setAudio_bio(String audio_bio) {
        this.audio_bio = audio_bio;
    }

    public int getIdcard_status() {
        return idcard_status;
    }

    public void setIdcard_status(int idcard_status) {
        this.idcard_status = idcard_status;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getPhoto_images() {
        return photo_images;
    }

    public void setPhoto_images(String photo_images) {
        this.photo_images = photo_images;
    }

    public String getEducation_id() {
        return education_id;
    }

    public void setEducation_id(String education_id) {
        this.education_id = education_id;
    }

    public String getHobby_ids() {
        return hobby_ids;
    }

    public void setHobby_ids(String hobby_ids) {
        this.hobby_ids = hobby_ids;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getMarital_id() {
        return marital_id;
    }

    public void setMarital_id(String marital_id) {
        this.marital_id = marital_id;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public String getWages_id() {
        return wages_id;
    }

    public void setWages_id(String wages_id) {
        this.wages_id = wages_id;
    }

    public String getHometown_cityid() {
        return hometown_cityid;
    }

    public void setHometown_cityid(String hometown_cityid) {
        this.hometown_cityid = hometown_cityid;
    }

    public int getHide_is_finishinfo() {
        return hide_is_finishinfo;
    }

    public void setHide_is_finishinfo(int hide_is_finishinfo) {
        this.hide_is_finishinfo = hide_is_finishinfo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getWechat_account() {
        return wechat_account;
    }

    public void setWechat_account(String wechat_account) {
        this.wechat_account = wechat_account;
    }

    public int getSecretvideo_status() {
        return secretvideo_status;
    }

    public void setSecretvideo_status(int secretvideo_status) {
        this.secretvideo_status = secretvideo_status;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    public String getConstellation_id() {
        return constellation_id;
    }

    public void setConstellation_id(String constellation_id) {
        this.constellation_id = constellation_id;
    }

    public String getStature_id() {
        return stature_id;
    }

    public void setStature_id(String stature_id) {
        this.stature_id = stature_id;
    }

    public int getIs_appointment() {
        return is_appointment;
    }

    public void setIs_appointment(int is_appointment) {
        this.is_appointment = is_appointment;
    }

    public String getChat_price() {
        return chat_price;
    }

    public void setChat_price(String chat_price) {
        this.chat_price = chat_price;
    }

    public String getVoice_price() {
        return voice_price;
    }

    public void setVoice_price(String voice_price) {
        this.voice_price = voice_price;
    }

    public String getVideo_price() {
        return video_price;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public String getGreet_voice() {
        return greet_voice;
    }

    public void setGreet_voice(String greet_voice) {
        this.greet_voice = greet_voice;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsersig() {
        return usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public int getSetpassword() {
        return setpassword;
    }

    public void setSetpassword(int setpassword) {
        this.setpassword = setpassword;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getSecretvideo() {
        return secretvideo;
    }

    public void setSecretvideo(String secretvideo) {
        this.secretvideo = secretvideo;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getWages() {
        return wages;
    }

    public void setWages(String wages) {
        this.wages = wages;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getHometown_city() {
        return hometown_city;
    }

    public void setHometown_city(String hometown_city) {
        this.hometown_city = hometown_city;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIntimacy_num() {
        return intimacy_num;
    }

    public void setIntimacy_num(int intimacy_num) {
        this.intimacy_num = intimacy_num;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getSign_times() {
        return sign_times;
    }

    public void setSign_times(int sign_times) {
        this.sign_times = sign_times;
    }


    public String getUnlock_like_me() {
        return unlock_like_me;
    }

    public void setUnlock_like_me(String unlock_like_me) {
        this.unlock_like_me = unlock_like_me;
    }

    public int getUnread_message_num() {
        return unread_message_num;
    }

    public void setUnread_message_num(int unread_message_num) {
        this.unread_message_num = unread_message_num;
    }

    public int getIs_openid() {
        return is_openid;
    }

    public void setIs_openid(int is_openid) {
        this.is_openid = is_openid;
    }

    /**
     * Returns whatever int was stored, including values outside 0 to 3, since setInfo_completion
     * accepts any int.
     */
    public int getInfo_completion() {
        return info_completion;
    }

    public void setInfo_completion(int info_completion) {
        this.info_completion = info_completion;
    }

    /**
     * Returns the stored list itself, not a copy; adding to or removing from the result changes
     * this bean's list.
     */
    public List<HobbyBean> getHobby() {
        return hobby;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null clears it.
     */
    public void setHobby(List<HobbyBean> hobby) {
        this.hobby = hobby;
    }

    /**
     * Same sharing as getHobby: the returned list is the field's own list, or null if never set.
     */
    public List<TagBean> getTag() {
        return tag;
    }

    /**
     * Stores the given reference directly; no copy is taken.
     */
    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    /**
     * Returns -1 until setIs_active is called.
     */
    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public String getQinmi_sum() {
        return qinmi_sum;
    }

    public void setQinmi_sum(String qinmi_sum) {
        this.qinmi_sum = qinmi_sum;
    }

    public int getIs_kefu() {
        return is_kefu;
    }

    public void setIs_kefu(int is_kefu) {
        this.is_kefu = is_kefu;
    }

    public String getIntro_uid_code() {
        return intro_uid_code;
    }

    public void setIntro_uid_code(String intro_uid_code) {
        this.intro_uid_code = intro_uid_code;
    }

    public int getIs_cohabit() {
        return is_cohabit;
    }

    public void setIs_cohabit(int is_cohabit) {
        this.is_cohabit = is_cohabit;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public void setVisit_num(String visit_num) {
        this.visit_num = visit_num;
    }

    /**
     * Returns the stored list by reference, or null if never set.
     */
    public List<DongtaiImageBean> getDongtai_image() {
        return dongtai_image;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setDongtai_image(List<DongtaiImageBean> dongtai_image) {
        this.dongtai_image = dongtai_image;
    }

    public int getIs_chat_unlock() {
        return is_chat_unlock;
    }

    public void setIs_chat_unlock(int is_chat_unlock) {
        this.is_chat_unlock = is_chat_unlock;
    }

    public String getUnlock_chat_gold() {
        return unlock_chat_gold;
    }

    public void setUnlock_chat_gold(String unlock_chat_gold) {
        this.unlock_chat_gold = unlock_chat_gold;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Returns "8" until a setter call replaces it; setting null makes this return null.
     */
    public String getVip_chat_discount() {
        return vip_chat_discount;
    }

    public void setVip_chat_discount(String vip_chat_discount) {
        this.vip_chat_discount = vip_chat_discount;
    }

    /**
     * Has no declared default, so it returns null until set.
     */
    public String getVip_video_discount() {
        return vip_video_discount;
    }

    public void setVip_video_discount(String vip_video_discount) {
        this.vip_video_discount = vip_video_discount;
    }

    public int getIs_video_free() {
        return is_video_free;
    }

    public void setIs_video_free(int is_video_free) {
        this.is_video_free = is_video_free;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getIs_chat() {
        return is_chat;
    }

    public void setIs_chat(int is_chat) {
        this.is_chat = is_chat;
    }

	/**
	 * The tab-indented members from here on follow the same plain store-and-return pattern as the
	 * rest.
	 */
	public int getGuard_num() {
		return guard_num;
	}

	public void setGuard_num(int guard_num) {
		this.guard_num = guard_num;
	}

	public int getIs_guard() {
		return is_guard;
	}

	public void setIs_guard(int is_guard) {
		this.is_guard = is_guard;
	}

	/**
	 * The levels are Strings, so ordering them numerically needs parsing by the caller.
	 */
	public String getWealth_level() {
		return wealth_level;
	}

	public void setWealth_level(String wealth_level) {
		this.wealth_level = wealth_level;
	}

	public String getCharm_level() {
		return charm_level;
	}

	public void setCharm_level(String charm_level) {
		this.charm_level = charm_level;
	}

	public String getGuard_price() {
		return guard_price;
	}

	public void setGuard_price(String guard_price) {
		this.guard_price = guard_price;
	}

	public String getGreet_chat() {
		return greet_chat;
	}

	public void setGreet_chat(String greet_chat) {
		this.greet_chat = greet_chat;
	}

	public String getChest() {
		return chest;
	}

	public void setChest(String chest) {
		this.chest = chest;
	}

	public String getWaist() {
		return waist;
	}

	public void setWaist(String waist) {
		this.waist = waist;
	}

	public String getLive() {
		return live;
	}

	public void setLive(String live) {
		this.live = live;
	}

	public int getIs_house() {
		return is_house;
	}

	public void setIs_house(int is_house) {
		this.is_house = is_house;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getChest_id() {
		return chest_id;
	}

	public void setChest_id(String chest_id) {
		this.chest_id = chest_id;
	}

	/**
	 * live_id and live are separate fields; setting one does not update the other.
	 */
	public String getLive_id() {
		return live_id;
	}

	public void setLive_id(String live_id) {
		this.live_id = live_id;
	}

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	/**
	 * A static nested type, so instances are made without any UserBean. Each entry pairs an int
	 * type with a single images String.
	 */
	public static class DongtaiImageBean {

        private int type;
        private String images;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }

    /**
     * TagBean and HobbyBean share the same shape (int id, String name) but are distinct types, so
     * a list of one cannot be assigned to a list of the other.
     */
    public static class TagBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Static nested, so it holds no reference to an enclosing UserBean.
     */
    public static class HobbyBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
