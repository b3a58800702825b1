// Stand-in for the app's backend (not available): the server's in-memory data, shared by all its routes.
// Users are maps keyed as the app's UserBean fields; each area keeps its own data in a part (see part()).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public final class State {

    /** The demo list's items. */
    public final List<String[]> demoItems = new ArrayList<>();

    /** Users by id, as the fields of the app's UserBean (plus "gold", the coin balance). */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();

    /** Signed-in tokens to user ids. */
    public final Map<String, String> tokens = new HashMap<>();

    /** The last SMS code sent to each mobile number (what the phone would show). */
    public final Map<String, String> smsCodes = new HashMap<>();

    private final Map<Class<?>, Object> parts = new HashMap<>();
    /** Ids keep counting across resets, so users of earlier tests never share an id with new ones in the IM stand-in. */
    private static int nextId = 10001;

    /** Temporary COS keys handed out, by SecretId: {SecretKey, session token, start, expiry (seconds)}. */
    public final Map<String, String[]> cosKeys = new HashMap<>();

    /** Stored files' bytes, by the path they are served at (cos/{bucket}/{key}). */
    public final Map<String, byte[]> cosObjects = new HashMap<>();

    State() {
        for (int i = 1; i <= 3; i++) demoItems.add(new String[]{"示例" + i, "第" + i + "条示例内容"});
        String[] names = {"小雨", "晴天", "阿木", "可可", "大海", "星辰"};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> user = newUser("1390000000" + i);
            user.put("nickname", names[i]);
            user.put("gender", i % 2 == 0 ? 0 : 1);
            user.put("age", String.valueOf(20 + i));
            user.put("birthday", (2004 - i) + "-05-01");
            user.put("cityname", i < 3 ? "临沂市" : "济南市");
            user.put("real_status", 1);
            user.put("bio", "你好，我是" + names[i]);
        }
    }

    /** An area's own data, created on first use and forgotten with the rest of the state. */
    @SuppressWarnings("unchecked")
    public <T> T part(Class<T> type, Supplier<T> create) {
        return (T) parts.computeIfAbsent(type, k -> create.get());
    }

    /** A new user for this mobile number, not yet through onboarding (gender -1). */
    public Map<String, Object> newUser(String mobile) {
        String id = String.valueOf(nextId++);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("username", "u" + id);
        user.put("nickname", "用户" + id);
        user.put("introcode", id);
        user.put("mobile", mobile);
        user.put("avatar", "");
        user.put("gender", -1);
        user.put("is_vip", 0);
        user.put("real_status", 0);
        user.put("idcard_status", 0);
        user.put("gold", 0);
        user.put("createtime", System.currentTimeMillis() / 1000);
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        users.put(id, user);
        tokens.put((String) user.get("token"), id);
        return user;
    }

    public Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> user : users.values()) if (mobile.equals(user.get("mobile"))) return user;
        return null;
    }

    /** The user whose token the request carries; refused when there is none. */
    public Map<String, Object> user(Backend.Request request) throws Backend.Refusal {
        String id = tokens.get(request.get("token", ""));
        if (id == null) throw new Backend.Refusal("请先登录");
        return users.get(id);
    }

    /** The user with this id; refused when there is none. */
    public Map<String, Object> userById(String id) throws Backend.Refusal {
        Map<String, Object> user = id == null ? null : users.get(id);
        if (user == null) throw new Backend.Refusal("用户不存在");
        return user;
    }

    /** A user's coin balance. */
    public int gold(Map<String, Object> user) {
        return ((Number) user.get("gold")).intValue();
    }

    /** Adds (or with a negative amount, debits) coins; a debit past the balance is refused. */
    public void addGold(Map<String, Object> user, int amount) throws Backend.Refusal {
        if (gold(user) + amount < 0) throw new Backend.Refusal("金币不足");
        user.put("gold", gold(user) + amount);
    }

    /** A stored or sent value as a whole number (a number, or text such as "3" or " 3.0 "), else the fallback. */
    public static int intOf(Object value, int fallback) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? fallback : (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int intOf(Object value) {
        return intOf(value, 0);
    }

    public static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String id(Map<String, Object> user) {
        return String.valueOf(user.get("id"));
    }
}
