// Stand-in for the app's backend (not available): the messages area — system notices and official announcements
// with their unread numbers, friends and close friends (by intimacy), call history, user search, the names and
// avatars of conversation partners, and the paid side of chatting: another user's prices, unlocking a chat,
// per-message charging (text and photos) and per-minute voice and video charging, and intimacy levels.
// Gold is debited from the payer (State.addGold, refused when short) and the receiver earns its yuan value less
// the platform's cut (WalletRoutes.addMoney, kinds "chat" and "time"); each charge adds the gold to the pair's
// intimacy. Prices are the ones a user picks in the charge settings (user keys chat_price, voice_price,
// video_price); a user who picked none has the lowest ones. Operator actions: admin/message/notice,
// admin/message/announce.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.State.id;
import static backend.State.intOf;

/**
 * Each route finds the signed-in user through State and keeps its records in one Data, whose
 * constructor adds a welcome notice and an announcement. Intimacy and interaction times share a
 * pair key made of the two ids in sorted order, so either side finds the same entry. Unlocks are
 * stored per direction and checked both ways. Listing notices or announcements records the newest
 * id as seen, and the unread counts compare against that id. Calls are kept by payer and request
 * id, so each charged minute of one call adds to the same record.
 */
public final class MessagesRoutes {

    private MessagesRoutes() {}

    /** Gold to unlock chatting with a user (men who are not VIP). */
    public static final int UNLOCK_CHAT_GOLD = 20;
    /** Prices of a user who picked none: gold per message, per voice minute, per video minute. */
    static final int DEFAULT_CHAT_PRICE = 10, DEFAULT_VOICE_PRICE = 30, DEFAULT_VIDEO_PRICE = 50;
    /** VIP prices are this many tenths of the price (8 = 20% off). */
    static final String VIP_DISCOUNT = "8";
    /** The platform's cut in percent, and gold per yuan: what a receiver earns in yuan is gold * 0.5 / 10. */
    static final String PLAT_SCALE = "50", MONEY_TO_GOLD = "10";
    /** Intimacy levels: the intimacy each starts at, and its name. */
    static final int[] LEVEL_START = {0, 10, 50, 200, 500, 1000};
    static final String[] LEVEL_NAMES = {"初识", "相识", "熟悉", "密友", "挚友", "知己"};
    /** Close friends (密友) have at least this intimacy. */
    static final int CLOSE_FRIEND = 200;

    /** A system notice, to one user or (userId null) to everyone. */
    static final class Notice {
        final int id;
        final String userId;
        final long createtime;
        final String title;
        final String content;

        Notice(int id, String userId, String title, String content) {
            this.id = id;
            this.userId = userId;
            this.createtime = System.currentTimeMillis() / 1000;
            this.title = title;
            this.content = content;
        }
    }

    /** One call: who paid, the other user, "audio"/"video", the charged minutes. */
    static final class Call {
        final String payerId;
        final String peerId;
        final String type;
        final long time = System.currentTimeMillis();
        int minutes;

        Call(String payerId, String peerId, String type) {
            this.payerId = payerId;
            this.peerId = peerId;
            this.type = type;
        }
    }

    /** This area's data. */
    public static final class Data {
        int nextId = 1;
        final List<Notice> notices = new ArrayList<>();
        /** Announcements: {id, createtime (ms), content}, oldest first. */
        final List<Object[]> announcements = new ArrayList<>();
        /** The newest notice / announcement id each user has seen in the list. */
        final Map<String, Integer> noticesSeen = new HashMap<>();
        final Map<String, Integer> announcementsSeen = new HashMap<>();
        /** Pairs "payer>peer" where the payer unlocked chatting. */
        final Set<String> unlocked = new HashSet<>();
        /** Intimacy and last interaction (ms) by pair key (the two ids in order). */
        final Map<String, Integer> intimacy = new HashMap<>();
        final Map<String, Long> interaction = new HashMap<>();
        /** Calls by payer + request id, in the order they began. */
        final Map<String, Call> calls = new LinkedHashMap<>();

        Data() {
            notices.add(new Notice(nextId++, null, "欢迎加入",
                    "欢迎来到这里！完善资料、完成真人认证，可以让更多人认识你。"));
            announcements.add(new Object[]{nextId++, System.currentTimeMillis(),
                    "平台严禁发布色情、诈骗、广告等违规内容，一经发现将封禁账号。请文明交友，谨防诈骗。"});
        }
    }

    public static Data data(State state) {
        return state.part(Data.class, Data::new);
    }

    // ---------------------------------------------------------------- for other areas

    /** Sends a system notice to a user (null: everyone). */
    public static void addNotice(State state, String userId, String title, String content) {
        Data data = data(state);
        data.notices.add(new Notice(data.nextId++, userId, title, content));
    }

    /** Adds to the intimacy of two users (gifts, paid messages, calls) and makes it their latest interaction. */
    public static void addIntimacy(State state, String a, String b, int amount) {
        Data data = data(state);
        String key = pair(a, b);
        data.intimacy.merge(key, Math.max(0, amount), Integer::sum);
        data.interaction.put(key, System.currentTimeMillis());
    }

    /** What another user's page (api/usercenter/getuserinfo) shows of the chat with them: is_chat_unlock, unlock_chat_gold, qinmi_sum. */
    public static Map<String, Object> chatRelation(State state, String viewerId, String userId) {
        Map<String, Object> relation = new LinkedHashMap<>();
        relation.put("is_chat_unlock", isUnlocked(data(state), viewerId, userId) ? 1 : 0);
        relation.put("unlock_chat_gold", String.valueOf(UNLOCK_CHAT_GOLD));
        relation.put("qinmi_sum", String.valueOf(data(state).intimacy.getOrDefault(pair(viewerId, userId), 0)));
        return relation;
    }

    // ---------------------------------------------------------------- routes

    static void register(Backend backend) {
        // ---- notices and announcements ----
        backend.route("api/message/unreadnum", request -> {
            State state = backend.state;
            String me = id(state.user(request));
            Data data = data(state);
            List<Notice> notices = noticesOf(data, me);
            int seenNotice = data.noticesSeen.getOrDefault(me, 0);
            int num = 0;
            for (Notice n : notices) if (n.id > seenNotice) num++;
            int seenAnnouncement = data.announcementsSeen.getOrDefault(me, 0);
            int offnum = 0;
            for (Object[] a : data.announcements) if ((int) a[0] > seenAnnouncement) offnum++;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("totalnum", num + offnum);
            bean.put("num", num);
            bean.put("offnum", offnum);
            bean.put("content", notices.isEmpty() ? "" : notices.get(notices.size() - 1).title);
            bean.put("offcontent", data.announcements.isEmpty() ? ""
                    : plain((String) data.announcements.get(data.announcements.size() - 1)[2]));
            return bean;
        });

        backend.route("api/message/notice_list", request -> {
            State state = backend.state;
            String me = id(state.user(request));
            Data data = data(state);
            List<Notice> notices = noticesOf(data, me);
            if (!notices.isEmpty()) data.noticesSeen.put(me, notices.get(notices.size() - 1).id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice n = notices.get(i);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("createtime", n.createtime);
                bean.put("title", n.title);
                bean.put("content", n.content);
                list.add(bean);
            }
            return request.page(list);
        });

        backend.route("api/message/announcement_list", request -> {
            State state = backend.state;
            String me = id(state.user(request));
            Data data = data(state);
            if (!data.announcements.isEmpty()) {
                data.announcementsSeen.put(me, (int) data.announcements.get(data.announcements.size() - 1)[0]);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = data.announcements.size() - 1; i >= 0; i--) {
                Object[] a = data.announcements.get(i);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("createtime", time((long) a[1]));
                bean.put("content", a[2]);
                list.add(bean);
            }
            return request.page(list);
        });

        backend.route("admin/message/notice", request -> {
            String userId = request.get("user_id", null);
            if (userId != null) backend.state.userById(userId);
            String title = request.get("title", "");
            if (title.isEmpty()) throw new Backend.Refusal("请输入标题");
            addNotice(backend.state, userId, title, request.get("content", ""));
            return "";
        });

        backend.route("admin/message/announce", request -> {
            String content = request.get("content", "");
            if (content.isEmpty()) throw new Backend.Refusal("请输入公告内容");
            Data data = data(backend.state);
            data.announcements.add(new Object[]{data.nextId++, System.currentTimeMillis(), content});
            return "";
        });

        // ---- friends, calls, search, conversation partners ----
        backend.route("api/userfriend/friend_list", request -> {
            State state = backend.state;
            return request.page(friends(state, id(state.user(request)), 1));
        });

        backend.route("api/userfriend/close_friend_list", request -> {
            State state = backend.state;
            int least = request.getInt("type", 2) == 1 ? CLOSE_FRIEND : 1;
            return request.page(friends(state, id(state.user(request)), least));
        });

        backend.route("api/usercenter/call_list", request -> {
            State state = backend.state;
            String me = id(state.user(request));
            List<Call> calls = new ArrayList<>(data(state).calls.values());
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = calls.size() - 1; i >= 0; i--) {
                Call call = calls.get(i);
                if (!call.payerId.equals(me) && !call.peerId.equals(me)) continue;
                Map<String, Object> other = state.users.get(call.payerId.equals(me) ? call.peerId : call.payerId);
                if (other == null) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("user_id", id(other));
                bean.put("avatar", other.get("avatar"));
                bean.put("nickname", other.get("nickname"));
                bean.put("createtime", time(call.time));
                bean.put("desc", ("video".equals(call.type) ? "视频通话 " : "语音通话 ") + call.minutes + "分钟");
                bean.put("is_active", intOf(other.get("is_active")));
                list.add(bean);
            }
            return request.page(list);
        });

        backend.route("api/usercenter/search_user", request -> {
            State state = backend.state;
            state.user(request);
            String keyword = request.get("keyword", "").trim();
            if (keyword.isEmpty()) throw new Backend.Refusal("请输入用户名或ID");
            Map<String, Object> found = state.users.get(keyword);
            if (found == null) {
                for (Map<String, Object> user : state.users.values()) {
                    if (keyword.equals(user.get("username")) || keyword.equals(user.get("nickname"))) {
                        found = user;
                        break;
                    }
                }
            }
            if (found == null) {
                for (Map<String, Object> user : state.users.values()) {
                    Object nickname = user.get("nickname");
                    if (nickname != null && nickname.toString().contains(keyword)) {
                        found = user;
                        break;
                    }
                }
            }
            if (found == null) throw new Backend.Refusal("没有找到该用户");
            Map<String, Object> view = new LinkedHashMap<>(found);
            view.remove("token");
            view.remove("mobile");
            view.remove("gold");
            return view;
        });

        backend.route("api/message/conversation_users", request -> {
            State state = backend.state;
            state.user(request);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : request.get("user_ids", "").split(",")) {
                Map<String, Object> user = state.users.get(id.trim());
                if (user == null) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", id(user));
                bean.put("nickname", user.get("nickname"));
                bean.put("avatar", user.get("avatar"));
                list.add(bean);
            }
            return list;
        });

        // ---- prices and paid chatting ----
        backend.route("api/usercenter/otheruserinfo", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            Map<String, Object> other = state.userById(request.get("user_id"));
            Map<String, Object> seller = seller(me, other);
            boolean vip = intOf(me.get("is_vip")) == 1;
            Map<String, Object> bean = new LinkedHashMap<>();
            String[][] prices = {{"chat_price", String.valueOf(DEFAULT_CHAT_PRICE)},
                    {"voice_price", String.valueOf(DEFAULT_VOICE_PRICE)}, {"video_price", String.valueOf(DEFAULT_VIDEO_PRICE)}};
            for (String[] p : prices) {
                int price = price(seller, p[0], Integer.parseInt(p[1]));
                bean.put(p[0], (double) price);
                bean.put(p[0] + "_vip", (double) vipPrice(price));
            }
            bean.put("is_vip", vip ? 1 : 0);
            bean.put("is_kefu", intOf(other.get("is_kefu")));
            bean.put("vip_chat_discount", VIP_DISCOUNT);
            bean.put("vip_video_discount", VIP_DISCOUNT);
            bean.put("vip_voice_discount", VIP_DISCOUNT);
            bean.put("gold", state.gold(me));
            bean.put("plat_scale", PLAT_SCALE);
            bean.put("money_to_gold", MONEY_TO_GOLD);
            bean.put("open_match_video", intOf(other.get("open_match_video")));
            bean.put("open_match_audio", intOf(other.get("open_match_audio")));
            return bean;
        });

        backend.route("api/usercenter/unlockchat", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            Map<String, Object> other = state.userById(request.get("user_id"));
            if (other == me) throw new Backend.Refusal("不能和自己聊天");
            Data data = data(state);
            if (isUnlocked(data, id(me), id(other))) return "已解锁";
            state.addGold(me, -UNLOCK_CHAT_GOLD);
            data.unlocked.add(id(me) + ">" + id(other));
            addIntimacy(state, id(me), id(other), UNLOCK_CHAT_GOLD);
            return "解锁成功";
        });

        backend.route("api/usercenter/chat_onemsg", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            Map<String, Object> other = state.userById(request.get("to_user_id"));
            if (other == me) throw new Backend.Refusal("不能和自己聊天");
            Map<String, Object> bean = new LinkedHashMap<>();
            if (intOf(other.get("is_kefu")) == 1 || intOf(me.get("is_kefu")) == 1) {
                bean.put("money", "0");
                return bean;
            }
            boolean vip = intOf(me.get("is_vip")) == 1;
            if (!vip && intOf(me.get("gender")) == 1 && !isUnlocked(data(state), id(me), id(other))) {
                throw new Backend.Refusal("未解锁聊天，不能聊天");
            }
            int price = price(seller(me, other), "chat_price", DEFAULT_CHAT_PRICE);
            if (vip) price = vipPrice(price);
            state.addGold(me, -price);
            WalletRoutes.addMoney(state, other, earnedCents(price), "chat", "私信收益").from = id(me);
            addIntimacy(state, id(me), id(other), price);
            bean.put("money", yuan(price));
            return bean;
        });

        backend.route("api/usercenter/voice_onemin", request -> callMinute(backend, request, "audio", "voice_price", DEFAULT_VOICE_PRICE));
        backend.route("api/usercenter/videochat_onemin", request -> callMinute(backend, request, "video", "video_price", DEFAULT_VIDEO_PRICE));

        backend.route("api/usercenter/qinmi_level", request -> {
            State state = backend.state;
            Map<String, Object> me = state.user(request);
            Map<String, Object> other = state.userById(request.get("user_id"));
            int sum = data(state).intimacy.getOrDefault(pair(id(me), id(other)), 0);
            int level = 1;
            for (int i = 0; i < LEVEL_START.length; i++) if (sum >= LEVEL_START[i]) level = i + 1;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("level", level);
            bean.put("level_name", LEVEL_NAMES[level - 1]);
            bean.put("qinmi_sum", String.valueOf(sum));
            bean.put("next_level_diff", level < LEVEL_START.length ? String.valueOf(LEVEL_START[level] - sum) : "0");
            List<Map<String, Object>> levels = new ArrayList<>();
            for (int i = 0; i < LEVEL_START.length; i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("level", i + 1);
                item.put("name", LEVEL_NAMES[i]);
                item.put("is_unlock", i + 1 < level ? 1 : i + 1 == level ? 2 : 3);
                levels.add(item);
            }
            bean.put("level_list", levels);
            return bean;
        });
    }

    /** One charged minute of a call (request_id names the call); the payer is the signed-in user. */
    private static Object callMinute(Backend backend, Backend.Request request, String type, String priceKey, int fallback)
            throws Backend.Refusal {
        State state = backend.state;
        Map<String, Object> me = state.user(request);
        Map<String, Object> other = state.userById(request.get("to_user_id"));
        if (other == me) throw new Backend.Refusal("不能和自己通话");
        String requestId = request.get("request_id", "");
        if (requestId.isEmpty()) throw new Backend.Refusal("通话不存在");
        int price = 0;
        if (intOf(other.get("is_kefu")) != 1 && intOf(me.get("is_kefu")) != 1) {
            price = price(seller(me, other), priceKey, fallback);
            if (intOf(me.get("is_vip")) == 1) price = vipPrice(price);
        }
        state.addGold(me, -price);
        if (price > 0) {
            WalletRoutes.addMoney(state, other, earnedCents(price), "time", "video".equals(type) ? "视频通话收益" : "语音通话收益")
                    .from = id(me);
        }
        Data data = data(state);
        Call call = data.calls.computeIfAbsent(id(me) + "/" + requestId, k -> new Call(id(me), id(other), type));
        call.minutes++;
        addIntimacy(state, id(me), id(other), price);
        return new ArrayList<String>();
    }

    // ---------------------------------------------------------------- helpers

    private static List<Notice> noticesOf(Data data, String userId) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : data.notices) if (n.userId == null || n.userId.equals(userId)) list.add(n);
        return list;
    }

    /** The user's friends with at least the given intimacy, latest interaction first. */
    private static List<Map<String, Object>> friends(State state, String me, int least) {
        Data data = data(state);
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Integer> e : data.intimacy.entrySet()) {
            String[] ids = e.getKey().split("\\|");
            if (e.getValue() >= least && (ids[0].equals(me) || ids[1].equals(me))) keys.add(e.getKey());
        }
        keys.sort((a, b) -> Long.compare(data.interaction.getOrDefault(b, 0L), data.interaction.getOrDefault(a, 0L)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String key : keys) {
            String[] ids = key.split("\\|");
            Map<String, Object> user = state.users.get(ids[0].equals(me) ? ids[1] : ids[0]);
            if (user == null) continue;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", id(user));
            bean.put("user_id", id(user));
            bean.put("avatar", user.get("avatar"));
            bean.put("nickname", user.get("nickname"));
            bean.put("gender", intOf(user.get("gender")));
            bean.put("wealth_level", user.get("wealth_level"));
            bean.put("charm_level", user.get("charm_level"));
            bean.put("real_status", intOf(user.get("real_status")));
            bean.put("idcard_status", intOf(user.get("idcard_status")));
            bean.put("is_active", intOf(user.get("is_active")));
            bean.put("updatetime", time(data.interaction.getOrDefault(key, 0L)));
            bean.put("value", String.valueOf(data.intimacy.get(key)));
            list.add(bean);
        }
        return list;
    }

    private static boolean isUnlocked(Data data, String a, String b) {
        return data.unlocked.contains(a + ">" + b) || data.unlocked.contains(b + ">" + a);
    }

    /** Whose prices a chat or call between the two costs: a woman's (she sets them), else the other user's. */
    private static Map<String, Object> seller(Map<String, Object> me, Map<String, Object> other) {
        if (intOf(other.get("gender")) != 0 && intOf(me.get("gender")) == 0) return me;
        return other;
    }

    private static int price(Map<String, Object> user, String key, int fallback) {
        int price = intOf(user.get(key));
        return price > 0 ? price : fallback;
    }

    private static int vipPrice(int price) {
        return price * Integer.parseInt(VIP_DISCOUNT) / 10;
    }

    /** What the receiver earns for this much gold, in yuan, e.g. 10 gold gives "0.5". */
    private static String yuan(int gold) {
        double yuan = gold * (100 - Integer.parseInt(PLAT_SCALE)) / 100.0 / Integer.parseInt(MONEY_TO_GOLD);
        return new java.math.BigDecimal(yuan).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** What the receiver earns for this much gold, in cents (see yuan). */
    private static long earnedCents(int gold) {
        return (long) gold * (100 - Integer.parseInt(PLAT_SCALE)) / Integer.parseInt(MONEY_TO_GOLD);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
