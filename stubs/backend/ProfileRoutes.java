// Stand-in for the app's backend (not available): profiles and relations. Another user's page, follow / like /
// block, guardians (paid in gold), reports, who viewed me, inviter codes, the profile options, profile edits stored
// on the user, the area list, and each user's greetings (text, voice, photo). Counters the app shows on the own
// profile (follow_num, fans_num, visit_num, guard_num) are kept on the user maps.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.State.id;
import static backend.State.intOf;
import static backend.State.text;

public final class ProfileRoutes {

    /** Gold paid to become someone's guardian. */
    static final int GUARD_PRICE = 100;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** This area's data: relations (user id to other user id to when), reports and greetings. */
    public static final class Data {
        final Map<String, Map<String, LocalDateTime>> follows = new HashMap<>();
        final Map<String, Map<String, LocalDateTime>> likes = new HashMap<>();
        final Map<String, Map<String, LocalDateTime>> blocks = new HashMap<>();
        final Map<String, Map<String, LocalDateTime>> guards = new HashMap<>();
        /** Visited user id to visitor id to the latest visit. */
        final Map<String, Map<String, LocalDateTime>> visits = new HashMap<>();
        final List<Map<String, Object>> reports = new ArrayList<>();
        final Map<String, List<Map<String, Object>>> greetings = new HashMap<>();
        int nextReportId = 1;
        int nextGreetingId = 1;
    }

    private ProfileRoutes() {}

    static Data data(State state) {
        return state.part(Data.class, Data::new);
    }

    /** Whether one user follows another (for other areas' lists). */
    public static boolean follows(State state, String from, String to) {
        return relation(data(state).follows, from).containsKey(to);
    }

    /** The users a user has blocked, with when (for the block list). */
    public static Map<String, LocalDateTime> blocked(State state, String userId) {
        return Collections.unmodifiableMap(relation(data(state).blocks, userId));
    }

    /** Every report filed, oldest first. */
    public static List<Map<String, Object>> reports(State state) {
        return Collections.unmodifiableList(data(state).reports);
    }

    /** The reports a user filed: {id, nickname, type_name, content, images, createtime, status, auditremark}. */
    public static List<Map<String, Object>> reportsBy(State state, String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> report : data(state).reports) if (userId.equals(report.get("reporter_id"))) mine.add(report);
        return mine;
    }

    /** A user's greetings: {id, type (0 text, 1 voice, 2 photo), title, content, duration, is_default}. */
    public static List<Map<String, Object>> greetings(State state, String userId) {
        return Collections.unmodifiableList(greetingsOf(data(state), userId));
    }

    static void register(Backend backend) {
        // ---- another user's page (also records the visit) ----
        backend.route("api/usercenter/getuserinfo", request -> {
            State state = backend.state;
            Map<String, Object> viewer = state.user(request);
            Map<String, Object> user = state.userById(request.get("uid"));
            String viewerId = id(viewer), userId = id(user);
            Data data = data(state);
            if (!viewerId.equals(userId)) {
                relation(data.visits, userId).remove(viewerId);
                relation(data.visits, userId).put(viewerId, LocalDateTime.now());
                user.put("visit_num", String.valueOf(relation(data.visits, userId).size()));
            }
            Map<String, Object> view = publicView(user);
            view.put("is_follow", flag(relation(data.follows, viewerId).containsKey(userId)));
            view.put("is_like", flag(relation(data.likes, viewerId).containsKey(userId)));
            view.put("is_black", flag(relation(data.blocks, viewerId).containsKey(userId)));
            view.put("is_guard", flag(relation(data.guards, viewerId).containsKey(userId)));
            view.put("guard_num", guardiansOf(data, userId).size());
            view.put("guard_price", String.valueOf(GUARD_PRICE));
            view.put("is_chat", flag(HomeRoutes.chatted(state, viewer, user)));
            view.putAll(MessagesRoutes.chatRelation(state, viewerId, userId));
            return view;
        });

        // ---- follow ("喜欢"), like, block ----
        backend.route("api/userfollow/follow_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            Map<String, Object> other = backend.state.userById(request.get("follow_uid"));
            if (!request.get("gift_id", "").isEmpty()) throw new Backend.Refusal("请在聊天中赠送礼物");
            if (id(me).equals(id(other))) throw new Backend.Refusal("不能喜欢自己");
            Data data = data(backend.state);
            if (relation(data.blocks, id(other)).containsKey(id(me))) throw new Backend.Refusal("对方已将你拉黑");
            if (relation(data.follows, id(me)).containsKey(id(other))) throw new Backend.Refusal("已经喜欢过TA了");
            relation(data.follows, id(me)).put(id(other), LocalDateTime.now());
            countFollows(backend.state, me, other);
            return "";
        });
        backend.route("api/userfollow/un_follow_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            Map<String, Object> other = backend.state.userById(request.get("follow_uid"));
            if (relation(data(backend.state).follows, id(me)).remove(id(other)) == null) throw new Backend.Refusal("还没有喜欢TA");
            countFollows(backend.state, me, other);
            return "";
        });
        backend.route("api/userlike/like_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            Map<String, Object> other = backend.state.userById(request.get("like_uid"));
            if (id(me).equals(id(other))) throw new Backend.Refusal("不能给自己点赞");
            relation(data(backend.state).likes, id(me)).put(id(other), LocalDateTime.now());
            return "";
        });
        backend.route("api/userlike/un_like_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            relation(data(backend.state).likes, id(me)).remove(id(backend.state.userById(request.get("like_uid"))));
            return "";
        });
        backend.route("api/userblack/black_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            Map<String, Object> other = backend.state.userById(request.get("black_uid"));
            if (id(me).equals(id(other))) throw new Backend.Refusal("不能拉黑自己");
            Data data = data(backend.state);
            if (relation(data.blocks, id(me)).containsKey(id(other))) throw new Backend.Refusal("已经拉黑过TA了");
            relation(data.blocks, id(me)).put(id(other), LocalDateTime.now());
            // A blocked user no longer follows the one who blocked them.
            relation(data.follows, id(other)).remove(id(me));
            countFollows(backend.state, other, me);
            return "";
        });
        backend.route("api/userblack/un_black_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            Map<String, Object> other = backend.state.userById(request.get("black_uid"));
            if (relation(data(backend.state).blocks, id(me)).remove(id(other)) == null) throw new Backend.Refusal("没有拉黑TA");
            return "";
        });

        // ---- relation lists ----
        backend.route("api/userfollow/my_fans_list", request -> {
            Map<String, Object> me = backend.state.user(request);
            Data data = data(backend.state);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, LocalDateTime> fan : latestFirst(followersOf(data, id(me)))) {
                rows.add(relationRow(backend.state, data, me, fan.getKey()));
            }
            return request.page(rows);
        });
        backend.route("api/userfollow/my_follow_list", request -> {
            Map<String, Object> me = backend.state.user(request);
            Data data = data(backend.state);
            boolean friendsOnly = request.getInt("type", 77) != 77;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, LocalDateTime> followed : latestFirst(relation(data.follows, id(me)))) {
                if (friendsOnly && !relation(data.follows, followed.getKey()).containsKey(id(me))) continue;
                rows.add(relationRow(backend.state, data, me, followed.getKey()));
            }
            return request.page(rows);
        });

        // ---- guardians (守护) ----
        backend.route("api/userguard/guard_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            Map<String, Object> other = backend.state.userById(request.get("user_id"));
            if (id(me).equals(id(other))) throw new Backend.Refusal("不能守护自己");
            Data data = data(backend.state);
            if (relation(data.guards, id(me)).containsKey(id(other))) throw new Backend.Refusal("你已经是TA的守护了");
            backend.state.addGold(me, -GUARD_PRICE);
            relation(data.guards, id(me)).put(id(other), LocalDateTime.now());
            other.put("guard_num", guardiansOf(data, id(other)).size());
            return "";
        });
        backend.route("api/userguard/my_guard_list", request -> {
            Map<String, Object> me = backend.state.user(request);
            Data data = data(backend.state);
            // type 1: the users I guard; 2: the users who guard me.
            Map<String, LocalDateTime> rows = "2".equals(request.get("type")) ? guardiansOf(data, id(me)) : relation(data.guards, id(me));
            return request.page(guardRows(backend.state, rows));
        });
        backend.route("api/userguard/guard_list", request -> {
            backend.state.user(request);
            Map<String, Object> user = backend.state.userById(request.get("user_id"));
            return request.page(guardRows(backend.state, guardiansOf(data(backend.state), id(user))));
        });

        // ---- reports ----
        backend.route("api/userreport/report_type", request -> {
            List<Map<String, Object>> types = new ArrayList<>();
            for (int i = 0; i < REPORT_TYPES.length; i++) types.add(option(String.valueOf(i + 1), REPORT_TYPES[i]));
            return types;
        });
        backend.route("api/userreport/report_one", request -> {
            Map<String, Object> me = backend.state.user(request);
            Map<String, Object> other = backend.state.userById(request.get("user_id"));
            int type = request.getInt("type_id", 0);
            if (type < 1 || type > REPORT_TYPES.length) throw new Backend.Refusal("请选择举报类型");
            String content = request.get("content", "").trim();
            if (content.isEmpty()) throw new Backend.Refusal("请输入举报内容");
            String images = request.get("images", "");
            if (!images.isEmpty() && images.split(",").length > 3) throw new Backend.Refusal("最多上传3张图片");
            Data data = data(backend.state);
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("id", data.nextReportId++);
            report.put("reporter_id", id(me));
            report.put("user_id", id(other));
            report.put("nickname", other.get("nickname"));
            report.put("type_id", String.valueOf(type));
            report.put("type_name", REPORT_TYPES[type - 1]);
            report.put("content", content);
            report.put("images", images);
            report.put("createtime", TIME.format(LocalDateTime.now()));
            report.put("status", 0);
            report.put("auditremark", "");
            data.reports.add(report);
            return "";
        });

        // ---- who viewed me ----
        backend.route("api/usercenter/visitor_list", request -> {
            Map<String, Object> me = backend.state.user(request);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, LocalDateTime> visit : latestFirst(relation(data(backend.state).visits, id(me)))) {
                Map<String, Object> visitor = backend.state.users.get(visit.getKey());
                if (visitor == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Integer.parseInt(visit.getKey()));
                row.put("avatar", text(visitor.get("avatar")));
                row.put("nickname", text(visitor.get("nickname")));
                row.put("updatetime", TIME.format(visit.getValue()));
                row.put("is_chat", intOf(visitor.get("is_chat")));
                row.put("is_active", intOf(visitor.get("is_active")));
                rows.add(row);
            }
            return request.page(rows);
        });

        // ---- inviter code ----
        backend.route("api/user/bind_introcode", request -> {
            Map<String, Object> me = backend.state.user(request);
            String code = request.get("code", "").trim();
            if (code.isEmpty()) throw new Backend.Refusal("请输入邀请码");
            if (!text(me.get("intro_uid_code")).isEmpty()) throw new Backend.Refusal("已经填写过邀请码");
            Map<String, Object> inviter = null;
            for (Map<String, Object> user : backend.state.users.values()) {
                if (code.equals(inviteCode(user))) inviter = user;
            }
            if (inviter == null) throw new Backend.Refusal("邀请码不存在");
            if (inviter == me) throw new Backend.Refusal("不能填写自己的邀请码");
            me.put("intro_uid", id(inviter));
            me.put("intro_uid_code", code);
            return "";
        });

        // ---- profile ----
        backend.route("api/baseconfig/user_options", request -> options());
        backend.route("api/user/profile", request -> {
            Map<String, Object> me = backend.state.user(request);
            editProfile(me, request);
            return "";
        });
        backend.route("api/user/avatar_not_self", request -> {
            Map<String, Object> me = backend.state.user(request);
            String avatar = request.get("avatar", "");
            if (avatar.isEmpty()) throw new Backend.Refusal("请上传头像");
            me.put("avatar", avatar);
            me.put("real_status", 0);
            return "";
        });
        backend.route("api/area/area_list", request -> {
            int pid = request.getInt("pid", 0);
            List<Map<String, Object>> areas = new ArrayList<>();
            for (int[] area : AREAS) {
                if (area[1] == pid) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", area[0]);
                    row.put("pid", area[1]);
                    row.put("name", AREA_NAMES.get(area[0]));
                    areas.add(row);
                }
            }
            return areas;
        });

        // ---- greetings (招呼) ----
        backend.route("api/user/greetcontentlist", request -> {
            Map<String, Object> me = backend.state.user(request);
            String type = request.get("type", "3");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> greeting : greetingsOf(data(backend.state), id(me))) {
                if ("3".equals(type) || type.equals(String.valueOf(greeting.get("type")))) rows.add(greeting);
            }
            // The default voice comes first, the rest newest first.
            rows.sort((a, b) -> intOf(b.get("is_default")) - intOf(a.get("is_default")));
            return request.page(rows);
        });
        backend.route("api/user/addgreetcontent", request -> {
            Map<String, Object> me = backend.state.user(request);
            int type = request.getInt("type", -1);
            String content = request.get("content", "").trim();
            Map<String, Object> greeting = new LinkedHashMap<>();
            switch (type) {
                case 0:
                    if (content.isEmpty()) throw new Backend.Refusal("请输入招呼内容");
                    break;
                case 1:
                    if (request.get("title", "").trim().isEmpty()) throw new Backend.Refusal("请输入语音名称");
                    if (content.isEmpty()) throw new Backend.Refusal("请先录制语音");
                    if (request.getInt("duration", 0) <= 0) throw new Backend.Refusal("语音时长不正确");
                    break;
                case 2:
                    if (content.isEmpty()) throw new Backend.Refusal("请先上传图片");
                    break;
                default:
                    throw new Backend.Refusal("招呼类型不正确");
            }
            Data data = data(backend.state);
            List<Map<String, Object>> mine = greetingsOf(data, id(me));
            boolean firstVoice = type == 1 && mine.stream().noneMatch(g -> Integer.valueOf(1).equals(g.get("type")));
            greeting.put("id", data.nextGreetingId++);
            greeting.put("type", type);
            greeting.put("title", request.get("title", "").trim());
            greeting.put("content", content);
            greeting.put("duration", type == 1 ? String.valueOf(request.getInt("duration", 0)) : "");
            greeting.put("is_default", firstVoice ? 1 : 0);
            greeting.put("createtime", TIME.format(LocalDateTime.now()));
            mine.add(0, greeting);
            return "";
        });
        backend.route("api/user/deldefaultgreet", request -> {
            Map<String, Object> me = backend.state.user(request);
            List<Map<String, Object>> mine = greetingsOf(data(backend.state), id(me));
            Map<String, Object> greeting = greetingById(mine, request.getInt("id", 0));
            mine.remove(greeting);
            // The newest remaining voice becomes the default when the default one is deleted.
            if (Integer.valueOf(1).equals(greeting.get("is_default"))) {
                for (Map<String, Object> other : mine) {
                    if (Integer.valueOf(1).equals(other.get("type"))) {
                        other.put("is_default", 1);
                        break;
                    }
                }
            }
            return "";
        });
        backend.route("api/user/setdefaultgreet", request -> {
            Map<String, Object> me = backend.state.user(request);
            List<Map<String, Object>> mine = greetingsOf(data(backend.state), id(me));
            Map<String, Object> greeting = greetingById(mine, request.getInt("id", 0));
            if (!Integer.valueOf(1).equals(greeting.get("type"))) throw new Backend.Refusal("只能设置语音招呼为默认");
            for (Map<String, Object> other : mine) {
                if (Integer.valueOf(1).equals(other.get("type"))) other.put("is_default", other == greeting ? 1 : 0);
            }
            return "";
        });
    }

    // ---------------------------------------------------------------------------------------------------------------
    // profile edits

    /** The option lists by the *_id field that picks one, with the field that holds the picked name. */
    private static final String[][] OPTION_FIELDS = {
            {"constellation_id", "constellation", "enum_constellation"}, {"job_id", "job", "enum_job"},
            {"education_id", "education", "enum_education"}, {"wages_id", "wages", "enum_wages"},
            {"character_id", "character", "enum_character"}, {"stature_id", "stature", "enum_stature"},
            {"marital_id", "marital", "enum_marital"}, {"live_id", "live", "enum_live"}, {"car_id", "car", "enum_car"},
            {"chest_id", "chest", "enum_chest"}};

    private static final String[] TEXT_FIELDS = {"avatar", "bio", "photo_images", "height", "weight", "waist",
            "audio_bio", "greet_voice", "greet_chat"};

    private static void editProfile(Map<String, Object> me, Backend.Request request) throws Backend.Refusal {
        String nickname = request.get("nickname");
        if (nickname != null) {
            nickname = nickname.trim();
            if (nickname.isEmpty()) throw new Backend.Refusal("昵称不能为空");
            if (nickname.length() > 16) throw new Backend.Refusal("昵称不能超过16个字");
        }
        String bio = request.get("bio");
        if (bio != null && bio.length() > 100) throw new Backend.Refusal("签名不能超过100个字");
        String photos = request.get("photo_images");
        if (photos != null && !photos.isEmpty() && photos.split(",").length > 5) throw new Backend.Refusal("照片最多5张");
        LocalDate birthday = null;
        if (request.get("birthday") != null) {
            birthday = parseBirthday(request.get("birthday"));
            if (Period.between(birthday, LocalDate.now()).getYears() < 18) throw new Backend.Refusal("未满18岁不能使用");
        }
        Map<String, Object> options = options();
        // Checked first, so a refused edit changes nothing.
        for (String[] field : OPTION_FIELDS) {
            String id = request.get(field[0]);
            if (id != null && !id.isEmpty() && optionName(options.get(field[2]), id) == null) throw new Backend.Refusal("选项不存在");
        }
        List<Map<String, Object>> hobbies = pick(allHobbies(options), request.get("hobby_ids"));
        List<Map<String, Object>> tags = pick(castList(options.get("enum_tag")), request.get("tag_ids"));
        if (tags != null && tags.size() > 3) throw new Backend.Refusal("个人标签不能选择超过3个");
        String cityId = request.get("hometown_cityid");
        if (cityId != null && !cityId.isEmpty() && AREA_NAMES.get(parseInt(cityId)) == null) throw new Backend.Refusal("城市不存在");

        if (nickname != null) me.put("nickname", nickname);
        for (String field : TEXT_FIELDS) {
            if (request.get(field) != null) me.put(field, request.get(field).trim());
        }
        if (birthday != null) {
            me.put("birthday", birthday.toString());
            me.put("age", String.valueOf(Period.between(birthday, LocalDate.now()).getYears()));
        }
        for (String[] field : OPTION_FIELDS) {
            String id = request.get(field[0]);
            if (id == null) continue;
            me.put(field[0], id);
            me.put(field[1], id.isEmpty() ? "" : optionName(options.get(field[2]), id));
        }
        for (String flag : new String[]{"is_appointment", "is_cohabit", "is_house"}) {
            if (request.get(flag) != null) me.put(flag, "1".equals(request.get(flag)) ? 1 : 0);
        }
        if (cityId != null) {
            me.put("hometown_cityid", cityId);
            me.put("hometown_city", cityId.isEmpty() ? "" : AREA_NAMES.get(parseInt(cityId)));
        }
        if (hobbies != null) {
            me.put("hobby_ids", request.get("hobby_ids"));
            me.put("hobby", idNames(hobbies));
        }
        if (tags != null) {
            me.put("tag_ids", request.get("tag_ids"));
            me.put("tag", idNames(tags));
        }
    }

    /** A birthday as the app sends it (yyyy-MM-dd) or as it answers it (unix seconds). */
    static LocalDate parseBirthday(String text) throws Backend.Refusal {
        try {
            if (text.matches("\\d+")) {
                return java.time.Instant.ofEpochSecond(Long.parseLong(text)).atZone(ZoneId.systemDefault()).toLocalDate();
            }
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException | ArithmeticException e) {
            throw new Backend.Refusal("生日格式不正确");
        }
    }

    /** A birthday as the app reads it back (EditInfoActivity appends "000"): unix seconds at local midnight. */
    public static String birthdaySeconds(Object birthday) {
        String text = text(birthday);
        if (text.isEmpty() || text.matches("\\d+")) return text;
        try {
            return String.valueOf(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** The options picked by a comma-separated id list, or null when the list was not sent. */
    private static List<Map<String, Object>> pick(List<Map<String, Object>> all, String ids) throws Backend.Refusal {
        if (ids == null) return null;
        List<Map<String, Object>> picked = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            Map<String, Object> found = null;
            for (Map<String, Object> option : all) if (id.trim().equals(option.get("id"))) found = option;
            if (found == null) throw new Backend.Refusal("选项不存在");
            picked.add(found);
        }
        return picked;
    }

    private static List<Map<String, Object>> idNames(List<Map<String, Object>> options) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> option : options) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", parseInt((String) option.get("id")));
            item.put("name", option.get("name"));
            out.add(item);
        }
        return out;
    }

    private static String optionName(Object list, String id) {
        for (Map<String, Object> option : castList(list)) if (id.equals(option.get("id"))) return (String) option.get("name");
        return null;
    }

    private static List<Map<String, Object>> allHobbies(Map<String, Object> options) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> group : castList(options.get("enum_hobby"))) all.addAll(castList(group.get("list")));
        return all;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // the option lists

    private static final String[] REPORT_TYPES = {"色情低俗", "政治敏感", "诈骗钱财", "广告营销", "辱骂骚扰", "冒充他人", "其他"};

    static Map<String, Object> options() {
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("enum_constellation", optionList(1, "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"));
        options.put("enum_job", optionList(1, "学生", "教师", "医生", "护士", "工程师", "程序员", "设计师", "销售", "公务员",
                "金融", "律师", "自由职业", "个体经营", "其他"));
        options.put("enum_education", optionList(1, "高中及以下", "大专", "本科", "硕士", "博士"));
        options.put("enum_wages", optionList(1, "3000以下", "3000-5000", "5000-8000", "8000-12000", "12000-20000", "20000以上"));
        options.put("enum_character", optionList(1, "温柔", "开朗", "幽默", "稳重", "体贴", "内向"));
        options.put("enum_stature", optionList(1, "偏瘦", "匀称", "健壮", "微胖", "高大"));
        options.put("enum_marital", optionList(1, "未婚", "离异", "丧偶"));
        options.put("enum_live", optionList(1, "独居", "与父母同住", "与朋友合租", "住单位宿舍"));
        options.put("enum_car", optionList(1, "未购车", "已购车"));
        options.put("enum_chest", optionList(1, "A", "B", "C", "D", "E"));
        options.put("enum_tag", optionList(1, "阳光", "可爱", "高冷", "文艺", "吃货", "宅", "运动达人", "旅行家", "夜猫子",
                "治愈系", "学霸", "暖男", "御姐", "萌妹"));
        List<Map<String, Object>> hobbies = new ArrayList<>();
        hobbies.add(hobbyGroup("运动", 1, "跑步", "健身", "篮球", "游泳", "瑜伽", "骑行", "羽毛球", "登山"));
        hobbies.add(hobbyGroup("娱乐", 101, "电影", "音乐", "唱歌", "游戏", "追剧", "旅行", "摄影", "阅读"));
        hobbies.add(hobbyGroup("美食", 201, "火锅", "烧烤", "甜品", "咖啡", "烘焙", "日料", "奶茶", "小龙虾"));
        options.put("enum_hobby", hobbies);
        return options;
    }

    private static List<Map<String, Object>> optionList(int firstId, String... names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) list.add(option(String.valueOf(firstId + i), names[i]));
        return list;
    }

    private static Map<String, Object> option(String id, String name) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("id", id);
        option.put("name", name);
        return option;
    }

    private static Map<String, Object> hobbyGroup(String name, int firstId, String... hobbies) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", name);
        group.put("list", optionList(firstId, hobbies));
        return group;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // areas: {id, pid}; provinces have pid 0

    private static final List<int[]> AREAS = new ArrayList<>();
    private static final Map<Integer, String> AREA_NAMES = new HashMap<>();

    private static void area(int id, int pid, String name) {
        AREAS.add(new int[]{id, pid});
        AREA_NAMES.put(id, name);
    }

    /** A province and its cities; the cities take the ids after the province's unless given. */
    private static void province(int id, String name, String cities, int... cityIds) {
        area(id, 0, name);
        String[] names = cities.split(",");
        for (int i = 0; i < names.length; i++) area(cityIds.length > 0 ? cityIds[i] : id + 1 + i, id, names[i]);
    }

    private static void districts(int cityId, int firstId, String names) {
        String[] list = names.split(",");
        for (int i = 0; i < list.length; i++) area(firstId + i, cityId, list[i]);
    }

    static {
        province(1, "北京", "北京市");
        districts(2, 3, "东城区,西城区,朝阳区,丰台区,石景山区,海淀区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,怀柔区,平谷区,密云区,延庆区");
        province(19, "天津", "天津市");
        province(37, "河北省", "石家庄市,唐山市,秦皇岛市,邯郸市,邢台市,保定市,张家口市,承德市,沧州市,廊坊市,衡水市");
        province(220, "山西省", "太原市,大同市,阳泉市,长治市,晋城市,朔州市,晋中市,运城市,忻州市,临汾市,吕梁市");
        province(351, "内蒙古自治区", "呼和浩特市,包头市,乌海市,赤峰市,通辽市,鄂尔多斯市,呼伦贝尔市,巴彦淖尔市,乌兰察布市,兴安盟,锡林郭勒盟,阿拉善盟");
        province(466, "辽宁省", "沈阳市,大连市,鞍山市,抚顺市,本溪市,丹东市,锦州市,营口市,阜新市,辽阳市,盘锦市,铁岭市,朝阳市,葫芦岛市");
        province(585, "吉林省", "长春市,吉林市,四平市,辽源市,通化市,白山市,松原市,白城市,延边朝鲜族自治州");
        province(655, "黑龙江省", "哈尔滨市,齐齐哈尔市,鸡西市,鹤岗市,双鸭山市,大庆市,伊春市,佳木斯市,七台河市,牡丹江市,黑河市,绥化市,大兴安岭地区");
        province(801, "上海", "上海市");
        province(820, "江苏省", "南京市,无锡市,徐州市,常州市,苏州市,南通市,连云港市,淮安市,盐城市,扬州市,镇江市,泰州市,宿迁市");
        province(933, "浙江省", "杭州市,宁波市,温州市,嘉兴市,湖州市,绍兴市,金华市,衢州市,舟山市,台州市,丽水市");
        province(1046, "安徽省", "合肥市,芜湖市,蚌埠市,淮南市,马鞍山市,淮北市,铜陵市,安庆市,黄山市,滁州市,阜阳市,宿州市,六安市,亳州市,池州市,宣城市");
        province(1168, "福建省", "福州市,厦门市,莆田市,三明市,泉州市,漳州市,南平市,龙岩市,宁德市");
        province(1263, "江西省", "南昌市,景德镇市,萍乡市,九江市,新余市,鹰潭市,赣州市,吉安市,宜春市,抚州市,上饶市");
        province(1375, "山东省", "济南市,青岛市,淄博市,枣庄市,东营市,烟台市,潍坊市,济宁市,泰安市,威海市,日照市,莱芜市,临沂市,德州市,聊城市,滨州市,菏泽市",
                1376, 1387, 1399, 1408, 1415, 1421, 1434, 1447, 1459, 1466, 1471, 1476, 1479, 1492, 1504, 1513, 1522);
        districts(1479, 1480, "兰山区,罗庄区,河东区,沂南县,郯城县,沂水县,兰陵县,费县,平邑县,莒南县,蒙阴县,临沭县");
        province(1532, "河南省", "郑州市,开封市,洛阳市,平顶山市,安阳市,鹤壁市,新乡市,焦作市,濮阳市,许昌市,漯河市,三门峡市,南阳市,商丘市,信阳市,周口市,驻马店市,济源市");
        province(1709, "湖北省", "武汉市,黄石市,十堰市,宜昌市,襄阳市,鄂州市,荆门市,孝感市,荆州市,黄冈市,咸宁市,随州市,恩施土家族苗族自治州");
        province(1827, "湖南省", "长沙市,株洲市,湘潭市,衡阳市,邵阳市,岳阳市,常德市,张家界市,益阳市,郴州市,永州市,怀化市,娄底市,湘西土家族苗族自治州");
        province(1964, "广东省", "广州市,韶关市,深圳市,珠海市,汕头市,佛山市,江门市,湛江市,茂名市,肇庆市,惠州市,梅州市,汕尾市,河源市,阳江市,清远市,东莞市,中山市,潮州市,揭阳市,云浮市");
        province(2162, "广西壮族自治区", "南宁市,柳州市,桂林市,梧州市,北海市,防城港市,钦州市,贵港市,玉林市,百色市,贺州市,河池市,来宾市,崇左市");
        province(2291, "海南省", "海口市,三亚市,三沙市,儋州市");
        province(2323, "重庆", "重庆市");
        province(2367, "四川省", "成都市,自贡市,攀枝花市,泸州市,德阳市,绵阳市,广元市,遂宁市,内江市,乐山市,南充市,眉山市,宜宾市,广安市,达州市,雅安市,巴中市,资阳市,阿坝藏族羌族自治州,甘孜藏族自治州,凉山彝族自治州");
        province(2572, "贵州省", "贵阳市,六盘水市,遵义市,安顺市,毕节市,铜仁市,黔西南布依族苗族自治州,黔东南苗族侗族自治州,黔南布依族苗族自治州");
        province(2670, "云南省", "昆明市,曲靖市,玉溪市,保山市,昭通市,丽江市,普洱市,临沧市,楚雄彝族自治州,红河哈尼族彝族自治州,文山壮族苗族自治州,西双版纳傣族自治州,大理白族自治州,德宏傣族景颇族自治州,怒江傈僳族自治州,迪庆藏族自治州");
        province(2816, "西藏自治区", "拉萨市,日喀则市,昌都市,林芝市,山南市,那曲市,阿里地区");
        province(2898, "陕西省", "西安市,铜川市,宝鸡市,咸阳市,渭南市,延安市,汉中市,榆林市,安康市,商洛市");
        province(3022, "甘肃省", "兰州市,嘉峪关市,金昌市,白银市,天水市,武威市,张掖市,平凉市,酒泉市,庆阳市,定西市,陇南市,临夏回族自治州,甘南藏族自治州");
        province(3126, "青海省", "西宁市,海东市,海北藏族自治州,黄南藏族自治州,海南藏族自治州,果洛藏族自治州,玉树藏族自治州,海西蒙古族藏族自治州");
        province(3178, "宁夏回族自治区", "银川市,石嘴山市,吴忠市,固原市,中卫市");
        province(3206, "新疆维吾尔自治区", "乌鲁木齐市,克拉玛依市,吐鲁番市,哈密市,昌吉回族自治州,博尔塔拉蒙古自治州,巴音郭楞蒙古自治州,阿克苏地区,克孜勒苏柯尔克孜自治州,喀什地区,和田地区,伊犁哈萨克自治州,塔城地区,阿勒泰地区");
        province(3325, "台湾", "台北市,新北市,桃园市,台中市,台南市,高雄市");
        province(3716, "香港特别行政区", "香港岛,九龙,新界");
        province(3738, "澳门特别行政区", "澳门半岛,离岛");
        // A city with no districts listed gets one (市辖区): the address dialog reads three levels for every city.
        Set<Integer> provinces = new HashSet<>();
        Set<Integer> parents = new HashSet<>();
        for (int[] area : AREAS) {
            if (area[1] == 0) provinces.add(area[0]);
            parents.add(area[1]);
        }
        int districtId = 4000;
        for (int[] area : new ArrayList<>(AREAS)) {
            if (provinces.contains(area[1]) && !parents.contains(area[0])) area(districtId++, area[0], "市辖区");
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // helpers

    /** Another user as the app's UserBean, without what only its owner may see (token, gold, full mobile). */
    private static Map<String, Object> publicView(Map<String, Object> user) {
        Map<String, Object> view = ownView(user);
        view.remove("token");
        view.remove("gold");
        String mobile = text(user.get("mobile"));
        view.put("mobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        return view;
    }

    /** The user as the app reads a profile: birthday in seconds, text fields never null. */
    public static Map<String, Object> ownView(Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<>(user);
        view.put("birthday", birthdaySeconds(user.get("birthday")));
        for (String field : new String[]{"avatar", "bio", "audio_bio", "photo_images", "age", "nickname"}) {
            view.put(field, text(user.get(field)));
        }
        if (!(view.get("dongtai_image") instanceof List)) view.put("dongtai_image", new ArrayList<>());
        view.put("is_active", intOf(user.get("is_active")));
        // A user nobody has visited yet has 0 visitors (the mine tab shows the count as text).
        view.putIfAbsent("visit_num", "0");
        return view;
    }

    /** A row of the fans / follow lists: the other user, and status 1 when the signed-in user follows them. */
    private static Map<String, Object> relationRow(State state, Data data, Map<String, Object> me, String otherId) {
        Map<String, Object> other = state.users.get(otherId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", otherId);
        row.put("user_id", otherId);
        row.put("avatar", text(other == null ? null : other.get("avatar")));
        row.put("nickname", text(other == null ? null : other.get("nickname")));
        row.put("wealth_level", text(other == null ? null : other.get("wealth_level")));
        row.put("charm_level", text(other == null ? null : other.get("charm_level")));
        row.put("gender", other == null ? 0 : intOf(other.get("gender")));
        row.put("idcard_status", other == null ? 0 : intOf(other.get("idcard_status")));
        row.put("real_status", other == null ? 0 : intOf(other.get("real_status")));
        row.put("is_active", other == null ? -1 : intOf(other.get("is_active")));
        row.put("status", flag(relation(data.follows, id(me)).containsKey(otherId)));
        return row;
    }

    private static List<Map<String, Object>> guardRows(State state, Map<String, LocalDateTime> relations) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, LocalDateTime> relation : latestFirst(relations)) {
            Map<String, Object> other = state.users.get(relation.getKey());
            if (other == null) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", relation.getKey());
            row.put("avatar", text(other.get("avatar")));
            row.put("nickname", text(other.get("nickname")));
            row.put("createtime", TIME.format(relation.getValue()));
            row.put("real_status", intOf(other.get("real_status")));
            rows.add(row);
        }
        return rows;
    }

    private static void countFollows(State state, Map<String, Object> follower, Map<String, Object> followed) {
        Data data = data(state);
        follower.put("follow_num", relation(data.follows, id(follower)).size());
        followed.put("fans_num", followersOf(data, id(followed)).size());
    }

    private static Map<String, LocalDateTime> followersOf(Data data, String userId) {
        return reverse(data.follows, userId);
    }

    private static Map<String, LocalDateTime> guardiansOf(Data data, String userId) {
        return reverse(data.guards, userId);
    }

    private static Map<String, LocalDateTime> reverse(Map<String, Map<String, LocalDateTime>> relations, String to) {
        Map<String, LocalDateTime> from = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, LocalDateTime>> entry : relations.entrySet()) {
            LocalDateTime when = entry.getValue().get(to);
            if (when != null) from.put(entry.getKey(), when);
        }
        return from;
    }

    private static Map<String, LocalDateTime> relation(Map<String, Map<String, LocalDateTime>> relations, String from) {
        return relations.computeIfAbsent(from, k -> new LinkedHashMap<>());
    }

    private static List<Map.Entry<String, LocalDateTime>> latestFirst(Map<String, LocalDateTime> relations) {
        List<Map.Entry<String, LocalDateTime>> list = new ArrayList<>(relations.entrySet());
        list.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        return list;
    }

    private static List<Map<String, Object>> greetingsOf(Data data, String userId) {
        return data.greetings.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static Map<String, Object> greetingById(List<Map<String, Object>> greetings, int id) throws Backend.Refusal {
        for (Map<String, Object> greeting : greetings) if (Integer.valueOf(id).equals(greeting.get("id"))) return greeting;
        throw new Backend.Refusal("招呼不存在");
    }

    /** A user's own invite code: the one set on them, or else their id. */
    static String inviteCode(Map<String, Object> user) {
        String code = text(user.get("introcode"));
        return code.isEmpty() ? id(user) : code;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> castList(Object list) {
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int flag(boolean on) {
        return on ? 1 : 0;
    }
}
