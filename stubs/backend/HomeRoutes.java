// Stand-in for the app's backend (not available): the home tab's paths. User lists (recommended / nearby / new, paged,
// with the age filter) show the signed-in user the other gender; greetings are recorded per pair and counted against
// the day's free greetings (the app has no paid greeting, so none is refused for coins); speed match and the
// free-greeting grid draw candidates from the same users; gift headlines are what recordGift() was given; one free
// one-minute video call a day for the home invite.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.State.intOf;

final class HomeRoutes {

    /** Free greetings a day, for everyone and for VIPs. */
    static final int FREE_GREETS = 5;
    static final int VIP_FREE_GREETS = 10;

    /** Age ranges of the home filter: id, title, lowest and highest age. */
    private static final Object[][] AGE_RANGES = {
            {1, "18-22岁", 18, 22}, {2, "23-27岁", 23, 27}, {3, "28-32岁", 28, 32},
            {4, "33-40岁", 33, 40}, {5, "40岁以上", 41, 200},
    };

    /** The home area's own data. */
    static final class HomeData {
        /** Who greeted whom: user id to the ids greeted. */
        final Map<String, Set<String>> greeted = new HashMap<>();
        /** Greetings sent today by user id, and the day they were counted on. */
        final Map<String, Integer> greetsToday = new HashMap<>();
        String greetDay = "";
        /** Free one-minute video calls used today, by user id. */
        final Set<String> freeVideoUsed = new HashSet<>();
        String freeVideoDay = "";
        /** Gift headlines, newest first. */
        final List<Map<String, Object>> headlines = new ArrayList<>();
    }

    private HomeRoutes() {}

    static HomeData data(State state) {
        HomeData data = state.part(HomeData.class, HomeData::new);
        String today = LocalDate.now().toString();
        if (!today.equals(data.greetDay)) {
            data.greetDay = today;
            data.greetsToday.clear();
        }
        if (!today.equals(data.freeVideoDay)) {
            data.freeVideoDay = today;
            data.freeVideoUsed.clear();
        }
        return data;
    }

    /** Adds a gift to the home headlines (for the routes that give gifts). */
    static void recordGift(State state, Map<String, Object> from, Map<String, Object> to, String giftName,
                           String giftImage, int number) {
        List<Map<String, Object>> headlines = data(state).headlines;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", headlines.size() + 1);
        bean.put("user_id", intId(from));
        bean.put("user_to_id", intId(to));
        bean.put("from_nickname", from.get("nickname"));
        bean.put("avatar", from.get("avatar"));
        bean.put("to_nickname", to.get("nickname"));
        bean.put("gift_name", giftName);
        bean.put("gift_image", giftImage);
        bean.put("gift_number", String.valueOf(number));
        headlines.add(0, bean);
    }

    static void register(Backend backend) {
        backend.route("api/index/typename", request -> {
            List<String> titles = new ArrayList<>();
            titles.add("推荐");
            titles.add("附近");
            titles.add("新人");
            return titles;
        });

        backend.route("api/index/agerange", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] range : AGE_RANGES) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", range[0]);
                bean.put("title", range[1]);
                list.add(bean);
            }
            return list;
        });

        backend.route("api/index/nearuser", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            int type = request.getInt("type", 0);
            String ageId = request.get("age_id", "");
            List<Map<String, Object>> users = others(state, me);
            if (!ageId.isEmpty()) users.removeIf(user -> !inAgeRange(user, ageId));
            if (type == 0) {
                users.sort(Comparator.comparingInt((Map<String, Object> user) -> -intOf(user.get("is_recommend")))
                        .thenComparingInt(user -> -intOf(user.get("real_status"))));
            } else if (type == 1) {
                Object city = me.get("cityname");
                users.sort(Comparator.comparingInt(user -> city != null && city.equals(user.get("cityname")) ? 0 : 1));
            } else {
                users.sort(Comparator.comparingInt(user -> -intId(user)));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : request.page(users, 10)) list.add(listed(state, me, user));
            return list;
        });

        // No banners are configured on this server.

        backend.route("api/index/headlines", request -> request.page(data(backend.state).headlines, 20));

        backend.route("api/index/freegreetnum", request -> {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("free_greet_num", FREE_GREETS);
            bean.put("vip_free_greet_num", VIP_FREE_GREETS);
            return bean;
        });

        backend.route("api/index/greet", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            Map<String, Object> other = state.userById(request.get("user_id"));
            if (other == me) throw new Backend.Refusal("不能和自己打招呼");
            HomeData data = data(state);
            String myId = (String) me.get("id");
            int used = data.greetsToday.getOrDefault(myId, 0);
            int free = intOf(me.get("is_vip")) == 1 ? VIP_FREE_GREETS : FREE_GREETS;
            data.greetsToday.put(myId, used + 1);
            data.greeted.computeIfAbsent(myId, k -> new HashSet<>()).add((String) other.get("id"));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("free_greet_num", Math.max(0, free - used - 1));
            bean.put("gold", state.gold(me));
            return bean;
        });

        backend.route("api/index/matchuser", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            int type = request.getInt("type", 1);
            HomeData data = data(state);
            Set<String> greeted = data.greeted.getOrDefault((String) me.get("id"), new HashSet<>());
            List<Map<String, Object>> users = others(state, me);
            if (type == 1) users.removeIf(user -> intOf(user.get("open_match_audio"), 1) == 0);
            else if (type == 2) users.removeIf(user -> intOf(user.get("open_match_video"), 1) == 0);
            else users.removeIf(user -> greeted.contains((String) user.get("id")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> user : request.page(users, 20)) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", intId(user));
                bean.put("avatar", user.get("avatar"));
                bean.put("nickname", user.get("nickname"));
                bean.put("greet_content", greeting(user));
                list.add(bean);
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("count", users.size());
            bean.put("list", list);
            return bean;
        });

        backend.route("api/index/homeinvite", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            Map<String, Object> user = state.userById(request.get("to_user_id"));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("avatar", user.get("avatar"));
            bean.put("nickname", user.get("nickname"));
            bean.put("desc", desc(user));
            bean.put("bio", user.get("bio"));
            bean.put("free_count", data(state).freeVideoUsed.contains((String) me.get("id")) ? 1 : 0);
            return bean;
        });

        backend.route("api/usercenter/videochat_onemin_free", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            state.userById(request.get("to_user_id"));
            if (!data(state).freeVideoUsed.add((String) me.get("id"))) return "今日免费视频通话已用完";
            return "本次视频通话前一分钟免费";
        });
    }

    /**
     * The users the signed-in user is shown: onboarded, not the user, not a customer-service account, of the other
     * gender once the user has one.
     */
    private static List<Map<String, Object>> others(State state, Map<String, Object> me) {
        int gender = intOf(me.get("gender"), -1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : state.users.values()) {
            int g = intOf(user.get("gender"), -1);
            if (user == me || g < 0 || intOf(user.get("is_kefu")) == 1) continue;
            if (gender >= 0 && g == gender) continue;
            list.add(user);
        }
        return list;
    }

    /** One row of the home lists (the app's NearbyApi.Bean). */
    private static Map<String, Object> listed(State state, Map<String, Object> me, Map<String, Object> user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", intId(user));
        bean.put("avatar", user.get("avatar"));
        bean.put("nickname", user.get("nickname"));
        bean.put("desc", desc(user));
        bean.put("bio", user.get("bio"));
        bean.put("wealth_level", user.getOrDefault("wealth_level", ""));
        bean.put("gender", intOf(user.get("gender")));
        bean.put("is_vip", intOf(user.get("is_vip")));
        bean.put("is_recommend", intOf(user.get("is_recommend")));
        bean.put("real_status", intOf(user.get("real_status")));
        bean.put("idcard_status", intOf(user.get("idcard_status")));
        bean.put("is_active", state.tokens.containsValue(user.get("id")) ? 1 : 0);
        bean.put("is_chat", chatted(state, me, user) ? 1 : 0);
        return bean;
    }

    /** Whether either of the two has greeted the other. */
    static boolean chatted(State state, Map<String, Object> a, Map<String, Object> b) {
        Map<String, Set<String>> greeted = data(state).greeted;
        return greeted.getOrDefault((String) a.get("id"), new HashSet<>()).contains((String) b.get("id"))
                || greeted.getOrDefault((String) b.get("id"), new HashSet<>()).contains((String) a.get("id"));
    }

    /** "22岁 | 临沂市", leaving out what the user has not given and the city of one who hides it. */
    private static String desc(Map<String, Object> user) {
        List<String> parts = new ArrayList<>();
        if (user.get("age") != null) parts.add(user.get("age") + "岁");
        if (user.get("cityname") != null && intOf(user.get("is_hideaddress")) != 1) parts.add(String.valueOf(user.get("cityname")));
        return String.join(" | ", parts);
    }

    /** The user's text greeting, else the bio. */
    private static String greeting(Map<String, Object> user) {
        Object text = user.get("greet_chat");
        if (text == null || String.valueOf(text).isEmpty()) text = user.get("bio");
        return text == null ? "" : String.valueOf(text);
    }

    private static boolean inAgeRange(Map<String, Object> user, String ageId) {
        int age;
        try {
            age = Integer.parseInt(String.valueOf(user.get("age")));
        } catch (NumberFormatException e) {
            return false;
        }
        for (Object[] range : AGE_RANGES) {
            if (String.valueOf(range[0]).equals(ageId)) return age >= (int) range[2] && age <= (int) range[3];
        }
        return false;
    }

    private static int intId(Map<String, Object> user) {
        return Integer.parseInt(String.valueOf(user.get("id")));
    }
}
