// Stand-in for the app's backend (not available): the wallet area — gold recharge and VIP orders, cash balance,
// exchange and withdrawal, bound withdrawal accounts, gifts, daily sign-in and tasks, invitations, real-name and
// face verification, daily earnings. Gold lives on the user ("gold", State.addGold); the cash balance, logs and
// orders live in this area's part (Wallet).
//
// Orders are created unpaid; only the payment provider's server-to-server notify (pay/notify?order_no=…) marks
// one paid, and only then is gold / VIP credited. Likewise a face-verification order passes only through the
// verification service's result (face/notify?order_no=…&passed=1). Operator actions: admin/withdrawal/review,
// admin/verify/review.
package backend;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.State.id;
import static backend.State.intOf;

public final class WalletRoutes {

    /** Gold per yuan. */
    public static final int MONEY_TO_GOLD = 10;
    /** Share of a received gift's value that its receiver earns (the platform keeps the rest). */
    public static final double PLAT_SCALE_AFTER = 0.5;
    /** Yuan per diamond. */
    public static final double JEWEL_MONEY = 0.1;
    /** Withdrawal fee, percent. */
    public static final double WITHDRAWAL_RATE = 7.0;
    /** Inviter's reward in gold, percent of an invitee's recharged gold and of an invitee's earnings (in gold). */
    public static final int INTRO_RECHARGE_REBATE_RATE = 10;
    public static final int INTRO_INCOME_REBATE_RATE = 5;

    /** Gifts from this id on come with a full-screen animation (an SVGA file). */
    private static final int GIFT_ANIMATED_FROM = 6;
    private static final int[] SIGN_GOLD = {5, 10, 15, 20, 25, 30, 50};
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dX]");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private WalletRoutes() {}

    /** The wallet area's data. */
    public static final class Wallet {
        /** The server's clock (its zone decides what "today" is); replaceable to move time on. */
        public Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));
        /** Recharge and VIP orders by order number. */
        public final Map<String, Order> orders = new LinkedHashMap<>();
        /** Face-verification orders by order number. */
        public final Map<String, FaceOrder> faceOrders = new LinkedHashMap<>();
        /** Posts' authors by post id, for gifts sent to a post (filled by the posts area). */
        /** Gifts on offer: {id, name, image, value, special, md5}. */
        public final List<Map<String, Object>> gifts = new ArrayList<>();
        /** Gifts given, oldest first. */
        public final List<GiftGiven> giftsGiven = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();
        final Map<String, Long> money = new HashMap<>();
        final Map<String, Integer> jewels = new HashMap<>();
        final List<Log> logs = new ArrayList<>();
        final Map<String, Map<String, Object>> accounts = new HashMap<>();
        final Map<String, String[]> signs = new HashMap<>();
        final Set<String> rewards = new HashSet<>();
        final Map<String, String> reviewRemarks = new HashMap<>();
        final List<Rebate> rebates = new ArrayList<>();
        int seq;

        LocalDate today() {
            return LocalDate.now(clock);
        }

        long now() {
            return clock.millis();
        }

        String time(long millis) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), clock.getZone()).format(TIME);
        }

        LocalDate day(long millis) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), clock.getZone()).toLocalDate();
        }

        /** A user's cash balance in cents. */
        public long money(String userId) {
            return money.getOrDefault(userId, 0L);
        }

        /** A user's diamonds. */
        public int jewels(String userId) {
            return jewels.getOrDefault(userId, 0);
        }
    }

    public static final class Order {
        public final String orderNo;
        public final String userId;
        /** "gold" or "vip". */
        public final String kind;
        public final String payType;
        public final long cents;
        /** Gold bought (gold orders) or given with the membership (VIP orders). */
        public final int gold;
        /** Extra gold if the order is the user's first paid recharge. */
        public final int firstGold;
        /** Membership days (VIP orders). */
        public final int days;
        public boolean paid;

        Order(String orderNo, String userId, String kind, String payType, long cents, int gold, int firstGold, int days) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.kind = kind;
            this.payType = payType;
            this.cents = cents;
            this.gold = gold;
            this.firstGold = firstGold;
            this.days = days;
        }
    }

    public static final class FaceOrder {
        public final String orderNo;
        public final String userId;
        public final String faceId;
        public boolean passed;

        FaceOrder(String orderNo, String userId, String faceId) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.faceId = faceId;
        }
    }

    public static final class GiftGiven {
        public final String from;
        public final String to;
        /** The post the gift was given on, or null. */
        public final String postId;
        public final String giftId;
        public final String giftName;
        public final int number;
        public final int gold;
        public final long earnedCents;
        public final long time;

        GiftGiven(String from, String to, String postId, String giftId, String giftName, int number, int gold,
                  long earnedCents, long time) {
            this.from = from;
            this.to = to;
            this.postId = postId;
            this.giftId = giftId;
            this.giftName = giftName;
            this.number = number;
            this.gold = gold;
            this.earnedCents = earnedCents;
            this.time = time;
        }
    }

    public static final class Withdrawal {
        public final String id;
        public final String userId;
        public final String title;
        public final long cents;
        public final long time;
        /** 0 pending, 1 approved, 2 rejected (refunded). */
        public int status;

        Withdrawal(String id, String userId, String title, long cents, long time) {
            this.id = id;
            this.userId = userId;
            this.title = title;
            this.cents = cents;
            this.time = time;
        }
    }

    /** One balance change: currency "gold" (amount in gold) or "money" (amount in cents). */
    public static final class Log {
        final String userId;
        final String currency;
        final String kind;
        final String text;
        final long amount;
        final long time;
        /** Who paid for an income of a chat or call, for daily data's user counts. */
        String from;

        Log(String userId, String currency, String kind, String text, long amount, long time) {
            this.userId = userId;
            this.currency = currency;
            this.kind = kind;
            this.text = text;
            this.amount = amount;
            this.time = time;
        }
    }

    static final class Rebate {
        final String inviter;
        final String invitee;
        final int gold;
        final long time;

        Rebate(String inviter, String invitee, int gold, long time) {
            this.inviter = inviter;
            this.invitee = invitee;
            this.gold = gold;
            this.time = time;
        }
    }

    // ---------------------------------------------------------------- for other areas

    public static Wallet wallet(State state) {
        return state.part(Wallet.class, Wallet::new);
    }

    /** Credits (or debits, refused past the balance) a user's cash balance; kind names the income for daily data. */
    public static Log addMoney(State state, Map<String, Object> user, long cents, String kind, String text)
            throws Backend.Refusal {
        Wallet w = wallet(state);
        String id = id(user);
        if (w.money(id) + cents < 0) throw new Backend.Refusal("余额不足");
        w.money.put(id, w.money(id) + cents);
        Log log = new Log(id, "money", kind, text, cents, w.now());
        w.logs.add(log);
        if (cents > 0 && ("gift".equals(kind) || "time".equals(kind) || "chat".equals(kind))) {
            rebate(state, user, (int) (cents * MONEY_TO_GOLD / 100 * INTRO_INCOME_REBATE_RATE / 100), "好友收益奖励");
        }
        return log;
    }

    // ---------------------------------------------------------------- routes

    static void register(Backend backend) {
        registerPay(backend);
        registerCash(backend);
        registerGifts(backend);
        registerTasks(backend);
        registerInvites(backend);
        registerVerification(backend);
        registerDaily(backend);
    }

    private static void registerPay(Backend backend) {
        backend.route("api/pay/gold_config", request -> {
            Map<String, Object> user = backend.state.user(request);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("gold", backend.state.gold(user));
            bean.put("money_to_gold", String.valueOf(MONEY_TO_GOLD));
            bean.put("is_first", firstRecharge(backend.state, id(user)) ? 1 : 0);
            bean.put("goldconfig", goldConfig(backend.state, user));
            return bean;
        });
        backend.route("api/pay/gold_recharge", request -> {
            Map<String, Object> user = backend.state.user(request);
            String payType = payType(request);
            int rcId = request.getInt("rc_id", 0);
            long cents;
            int gold;
            int firstGold = 0;
            if (rcId == -1) {
                int yuan = wholeAmount(request.get("freemoney"), "请填写充值金额");
                if (yuan > 50000) throw new Backend.Refusal("单笔充值不能超过50000元");
                cents = yuan * 100L;
                gold = yuan * MONEY_TO_GOLD;
            } else {
                Map<String, Object> config = find(goldConfig(backend.state, user), rcId);
                if (config == null) throw new Backend.Refusal("充值选项不存在");
                cents = yuanToCents((String) config.get("money"));
                gold = Integer.parseInt((String) config.get("gold")) + (isVip(backend.state, user) ? (int) config.get("vip_gold") : 0);
                firstGold = Integer.parseInt((String) config.get("money"));
            }
            Order order = newOrder(backend.state, "G", user, "gold", payType, cents, gold, firstGold, 0);
            return payParams(backend, order, "金币充值");
        });
        backend.route("api/pay/vip_config", request -> {
            Map<String, Object> user = backend.state.user(request);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("vip_endtime", isVip(backend.state, user) ? String.valueOf(user.get("vip_endtime")) : "0");
            bean.put("vipconfig", vipConfig());
            return bean;
        });
        backend.route("api/pay/vip_recharge", request -> {
            Map<String, Object> user = backend.state.user(request);
            String payType = payType(request);
            Map<String, Object> config = find(vipConfig(), request.getInt("rc_id", 0));
            if (config == null) throw new Backend.Refusal("会员套餐不存在");
            Order order = newOrder(backend.state, "V", user, "vip", payType, yuanToCents((String) config.get("money")),
                    (int) config.get("gold_num"), 0, (int) config.get("days"));
            return payParams(backend, order, "开通会员" + config.get("title"));
        });
        // The payment provider's notify: the order was paid (total_amount, when given, must match).
        backend.route("pay/notify", request -> {
            // An Alipay asynchronous notify carries out_trade_no and a sign that the server
            // verifies. This stub instead looks the order up by order_no, checks no signature, and
            // compares total_amount only when it is sent.
            Wallet w = wallet(backend.state);
            Order order = w.orders.get(request.get("order_no", ""));
            if (order == null) throw new Backend.Refusal("订单不存在");
            String amount = request.get("total_amount");
            if (amount != null && !amount.isEmpty() && yuanToCents(amount) != order.cents) {
                throw new Backend.Refusal("金额不符");
            }
            if (!order.paid) {
                Map<String, Object> user = backend.state.userById(order.userId);
                if ("gold".equals(order.kind)) {
                    int gold = order.gold + (firstRecharge(backend.state, order.userId) ? order.firstGold : 0);
                    order.paid = true;
                    backend.state.addGold(user, gold);
                    w.logs.add(new Log(order.userId, "gold", "recharge", "充值" + cents(order.cents) + "元", gold, w.now()));
                    rebate(backend.state, user, gold * INTRO_RECHARGE_REBATE_RATE / 100, "好友充值奖励");
                } else {
                    order.paid = true;
                    long now = w.now() / 1000;
                    long end = isVip(backend.state, user) ? Long.parseLong(String.valueOf(user.get("vip_endtime"))) : now;
                    user.put("is_vip", 1);
                    user.put("vip_endtime", String.valueOf(Math.max(end, now) + order.days * 86400L));
                    if (order.gold > 0) {
                        backend.state.addGold(user, order.gold);
                        w.logs.add(new Log(order.userId, "gold", "vip", "开通会员赠送", order.gold, w.now()));
                    }
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("order_no", order.orderNo);
            bean.put("paid", true);
            return bean;
        });
    }

    private static void registerCash(Backend backend) {
        backend.route("api/userwallet/mywallet", request -> {
            Map<String, Object> user = backend.state.user(request);
            Wallet w = wallet(backend.state);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("gold", backend.state.gold(user));
            bean.put("money", cents(w.money(id(user))));
            bean.put("rmb_money", String.valueOf(w.jewels(id(user))));
            return bean;
        });
        backend.route("api/userwallet/my_gold_log", request -> {
            String id = id(backend.state.user(request));
            boolean exchanges = request.getInt("type", 1) == 19;
            List<Map<String, Object>> rows = new ArrayList<>();
            Wallet w = wallet(backend.state);
            for (Log log : w.logs) {
                if (!log.userId.equals(id) || !"gold".equals(log.currency)) continue;
                if (exchanges && !"exchange".equals(log.kind)) continue;
                rows.add(logRow(w, log.text, String.valueOf(log.amount), log.time));
            }
            return request.page(newestFirst(rows));
        });
        backend.route("api/userwallet/my_money_log", request -> {
            String id = id(backend.state.user(request));
            List<Map<String, Object>> rows = new ArrayList<>();
            Wallet w = wallet(backend.state);
            for (Log log : w.logs) {
                if (log.userId.equals(id) && "money".equals(log.currency)) {
                    rows.add(logRow(w, log.text, cents(log.amount), log.time));
                }
            }
            return request.page(newestFirst(rows));
        });
        backend.route("api/recharge/config", request -> {
            backend.state.user(request);
            return exchangeConfig();
        });
        backend.route("api/recharge/exchangegold", request -> {
            Map<String, Object> user = backend.state.user(request);
            int id = request.getInt("id", 0);
            long cents;
            if (id == -1) {
                cents = wholeAmount(request.get("freemoney"), "请填写兑换金额") * 100L;
            } else {
                Map<String, Object> config = find(exchangeConfig(), id);
                if (config == null) throw new Backend.Refusal("兑换选项不存在");
                cents = yuanToCents((String) config.get("money"));
            }
            int gold = (int) (cents * MONEY_TO_GOLD / 100);
            addMoney(backend.state, user, -cents, "exchange", "兑换金币");
            backend.state.addGold(user, gold);
            Wallet w = wallet(backend.state);
            w.logs.add(new Log(id(user), "gold", "exchange", "余额兑换金币", gold, w.now()));
            return new Backend.Ok("兑换成功", "兑换成功");
        });
        backend.route("api/recharge/exchangermb", request -> {
            Map<String, Object> user = backend.state.user(request);
            int jewels = wholeAmount(request.get("freemoney"), "请输入您要兑换的钻石数");
            Wallet w = wallet(backend.state);
            if (w.jewels(id(user)) < jewels) throw new Backend.Refusal("钻石不足");
            w.jewels.put(id(user), w.jewels(id(user)) - jewels);
            addMoney(backend.state, user, Math.round(jewels * JEWEL_MONEY * 100), "exchange", "钻石兑换余额");
            return new Backend.Ok("兑换成功", "兑换成功");
        });
        backend.route("api/userwallet/withdrawal_config", request -> {
            backend.state.user(request);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("show", "1、提现金额将在1-3个工作日内到账\n2、每笔提现收取" + (int) WITHDRAWAL_RATE + "%手续费");
            bean.put("withdrawal_rate", WITHDRAWAL_RATE);
            bean.put("list", withdrawalConfig());
            return bean;
        });
        backend.route("api/userwallet/withdrawal", request -> {
            Map<String, Object> user = backend.state.user(request);
            if (intOf(user.get("idcard_status")) != 1) throw new Backend.Refusal("请先完成实名认证");
            int type = request.getInt("type", 0);
            if (type != 1 && type != 2) throw new Backend.Refusal("请选择提现方式");
            Map<String, Object> account = wallet(backend.state).accounts.get(id(user) + "/" + type);
            Object authorized = user.get("alipay_account"); // an Alipay account bound by authorization (settings)
            if (account == null && type == 1 && authorized != null && !String.valueOf(authorized).isEmpty()) {
                account = new LinkedHashMap<>();
                account.put("banknumber", authorized);
            }
            if (account == null) throw new Backend.Refusal(type == 1 ? "请先绑定支付宝" : "请先绑定银行卡");
            int id = request.getInt("id", 0);
            long cents;
            if (id == -1) {
                cents = yuanToCents(request.get("freemoney"));
                if (cents < 100) throw new Backend.Refusal("提现金额不能低于1元");
            } else {
                Map<String, Object> config = find(withdrawalConfig(), id);
                if (config == null) throw new Backend.Refusal("提现选项不存在");
                cents = yuanToCents((String) config.get("money"));
            }
            String number = String.valueOf(account.get("banknumber"));
            String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
            String title = (type == 1 ? "提现到支付宝" : "提现到银行卡") + "(尾号" + tail + ")";
            addMoney(backend.state, user, -cents, "withdrawal", title);
            Wallet w = wallet(backend.state);
            w.withdrawals.add(new Withdrawal("W" + (++w.seq), id(user), title, cents, w.now()));
            return new Backend.Ok("提现申请已提交", "提现申请已提交");
        });
        backend.route("api/userwallet/withdrawal_log", request -> {
            String id = id(backend.state.user(request));
            Wallet w = wallet(backend.state);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Withdrawal withdrawal : w.withdrawals) {
                if (!withdrawal.userId.equals(id)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("createtime", w.time(withdrawal.time));
                row.put("title", withdrawal.title);
                row.put("number", cents(withdrawal.cents) + "元");
                row.put("status", withdrawal.status);
                rows.add(row);
            }
            return request.page(newestFirst(rows));
        });
        // The operator's review of a withdrawal: status 1 approved, 2 rejected (the amount goes back).
        backend.route("admin/withdrawal/review", request -> {
            Wallet w = wallet(backend.state);
            int status = request.getInt("status", 0);
            if (status != 1 && status != 2) throw new Backend.Refusal("status must be 1 or 2");
            for (Withdrawal withdrawal : w.withdrawals) {
                if (!withdrawal.id.equals(request.get("id"))) continue;
                if (withdrawal.status != 0) throw new Backend.Refusal("已审核");
                withdrawal.status = status;
                if (status == 2) {
                    addMoney(backend.state, backend.state.userById(withdrawal.userId), withdrawal.cents, "withdrawal", "提现驳回退回");
                }
                return status;
            }
            throw new Backend.Refusal("提现记录不存在");
        });
        backend.route("api/User/getalipayaccount", request -> {
            Map<String, Object> user = backend.state.user(request);
            return wallet(backend.state).accounts.get(id(user) + "/" + request.getInt("type", 1));
        });
        backend.route("api/User/addalipayaccount", request -> {
            Map<String, Object> user = backend.state.user(request);
            int type = request.getInt("type", 0);
            if (type != 1 && type != 2) throw new Backend.Refusal("账号类型错误");
            String realname = request.get("realname", "").trim();
            String banknumber = request.get("banknumber", "").trim();
            String bankname = request.get("bankname", "").trim();
            if (realname.isEmpty()) throw new Backend.Refusal(type == 1 ? "请输入支付宝姓名" : "请输入持卡人姓名");
            if (banknumber.isEmpty()) throw new Backend.Refusal(type == 1 ? "请输入支付宝账号" : "请输入银行卡号");
            if (bankname.isEmpty()) throw new Backend.Refusal(type == 1 ? "请输入身份证号码" : "请输入银行名称");
            if (type == 1 && !validIdCard(bankname)) throw new Backend.Refusal("身份证号码格式不正确");
            if (type == 2 && !banknumber.matches("\\d{12,19}")) throw new Backend.Refusal("银行卡号格式不正确");
            Wallet w = wallet(backend.state);
            String key = id(user) + "/" + type;
            Map<String, Object> account = w.accounts.get(key);
            String id = request.get("id", "");
            if (!id.isEmpty() && (account == null || !id.equals(account.get("id")))) throw new Backend.Refusal("账号不存在");
            account = new LinkedHashMap<>();
            account.put("id", id.isEmpty() ? "A" + (++w.seq) : id);
            account.put("realname", realname);
            account.put("banknumber", banknumber);
            account.put("bankname", bankname);
            w.accounts.put(key, account);
            user.put(type == 1 ? "alipay" : "bank", 1);
            user.put(type == 1 ? "alipay_account" : "banknumber", banknumber);
            return new Backend.Ok("绑定成功", "绑定成功");
        });
    }

    private static void registerGifts(Backend backend) {
        backend.route("api/gift/giftlist", request -> {
            backend.state.user(request);
            return gifts(backend);
        });
        backend.route("api/gift/givegift", request -> {
            Map<String, Object> to = backend.state.userById(request.get("user_id"));
            return give(backend, request, to, null);
        });
        backend.route("api/gift/givegiftdongtai", request -> {
            String postId = request.get("dt_id", "");
            String author = PostsRoutes.postAuthor(backend, postId);
            Map<String, Object> given = give(backend, request, backend.state.userById(author), postId);
            PostsRoutes.giftToPost(backend, postId, backend.state.user(request), request.getInt("number", 0));
            return given;
        });
        for (int i = 1; i <= 8; i++) {
            byte[] png = png(0xFF4081 + i * 0x1F10);
            backend.route("static/gift/" + i + ".png", request -> new Backend.Raw("image/png", png));
        }
        for (int i = GIFT_ANIMATED_FROM; i <= 8; i++) {
            byte[] svga = svga(i);
            backend.route("static/gift/" + i + ".svga", request -> new Backend.Raw("application/octet-stream", svga));
        }
        for (int i = 1; i <= 3; i++) {
            byte[] png = png(0x5ACDFA - i * 0x101010);
            backend.route("static/poster/" + i + ".png", request -> new Backend.Raw("image/png", png));
        }
    }

    private static void registerTasks(Backend backend) {
        backend.route("api/sign/signconfig", request -> {
            Map<String, Object> user = backend.state.user(request);
            Wallet w = wallet(backend.state);
            String[] sign = w.signs.get(id(user));
            LocalDate today = w.today();
            boolean signedToday = sign != null && sign[0].equals(today.toString());
            boolean running = signedToday || sign != null && sign[0].equals(today.minusDays(1).toString());
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("sign_times", running ? Integer.parseInt(sign[1]) : 0);
            bean.put("is_sign", signedToday ? 1 : 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < SIGN_GOLD.length; i++) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("title", "第" + (i + 1) + "天");
                day.put("goldnum", SIGN_GOLD[i] + "金币");
                list.add(day);
            }
            bean.put("list", list);
            return bean;
        });
        backend.route("api/sign/dosign", request -> {
            Map<String, Object> user = backend.state.user(request);
            Wallet w = wallet(backend.state);
            LocalDate today = w.today();
            String[] sign = w.signs.get(id(user));
            if (sign != null && sign[0].equals(today.toString())) throw new Backend.Refusal("今日已签到");
            int times = sign != null && sign[0].equals(today.minusDays(1).toString()) ? Integer.parseInt(sign[1]) + 1 : 1;
            int gold = SIGN_GOLD[(times - 1) % SIGN_GOLD.length];
            w.signs.put(id(user), new String[]{today.toString(), String.valueOf(times)});
            user.put("sign_times", times);
            backend.state.addGold(user, gold);
            w.logs.add(new Log(id(user), "gold", "sign", "签到奖励(第" + times + "天)", gold, w.now()));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("gold", gold);
            bean.put("sign_times", times);
            return bean;
        });
        backend.route("api/task/getTaskList", request -> {
            Map<String, Object> user = backend.state.user(request);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> task : tasks(backend.state, user)) {
                if (intOf(task.get("type_id")) == request.getInt("type_id", 1)) rows.add(task);
            }
            return request.page(rows);
        });
        backend.route("api/task/getReward", request -> {
            Map<String, Object> user = backend.state.user(request);
            for (Map<String, Object> task : tasks(backend.state, user)) {
                if (intOf(task.get("id")) != request.getInt("id", 0)) continue;
                if (intOf(task.get("is_finish")) != 1) throw new Backend.Refusal("任务未完成");
                if (intOf(task.get("is_reward")) == 1) throw new Backend.Refusal("奖励已领取");
                Wallet w = wallet(backend.state);
                w.rewards.add(rewardKey(w, id(user), task));
                int gold = Integer.parseInt((String) task.get("exp"));
                backend.state.addGold(user, gold);
                w.logs.add(new Log(id(user), "gold", "task", "任务奖励：" + task.get("name"), gold, w.now()));
                return new Backend.Ok("领取成功", "领取成功");
            }
            throw new Backend.Refusal("任务不存在");
        });
    }

    private static void registerInvites(Backend backend) {
        backend.route("api/Userintro/myintrotop", request -> {
            Map<String, Object> user = backend.state.user(request);
            Wallet w = wallet(backend.state);
            LocalDate weekStart = w.today().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            int weekProfit = 0;
            int lastWeekProfit = 0;
            for (Rebate rebate : w.rebates) {
                if (!rebate.inviter.equals(id(user))) continue;
                LocalDate day = w.day(rebate.time);
                if (!day.isBefore(weekStart)) weekProfit += rebate.gold;
                else if (!day.isBefore(weekStart.minusWeeks(1))) lastWeekProfit += rebate.gold;
            }
            int weekCount = 0;
            int lastWeekCount = 0;
            List<Map<String, Object>> invitees = invitees(backend.state, user);
            for (Map<String, Object> invitee : invitees) {
                LocalDate joined = joined(w, invitee);
                if (joined == null) continue;
                if (!joined.isBefore(weekStart)) weekCount++;
                else if (!joined.isBefore(weekStart.minusWeeks(1))) lastWeekCount++;
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("week_profit", String.valueOf(weekProfit));
            bean.put("last_week_profit", String.valueOf(lastWeekProfit));
            bean.put("week_count", String.valueOf(weekCount));
            bean.put("last_week_count", String.valueOf(lastWeekCount));
            bean.put("total_count", String.valueOf(invitees.size()));
            return bean;
        });
        backend.route("api/Userintro/myintrolist", request -> {
            Map<String, Object> user = backend.state.user(request);
            Wallet w = wallet(backend.state);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> invitee : invitees(backend.state, user)) {
                int earned = 0;
                for (Rebate rebate : w.rebates) {
                    if (rebate.inviter.equals(id(user)) && rebate.invitee.equals(id(invitee))) earned += rebate.gold;
                }
                LocalDate joined = joined(w, invitee);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", invitee.get("avatar"));
                row.put("nickname", invitee.get("nickname"));
                row.put("createtime", joined == null ? "" : joined.toString());
                row.put("cash_money", String.valueOf(earned));
                rows.add(row);
            }
            return request.page(rows);
        });
        backend.route("api/Userintro/introranking", request -> {
            backend.state.user(request);
            Wallet w = wallet(backend.state);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> inviter : backend.state.users.values()) {
                int count = invitees(backend.state, inviter).size();
                if (count == 0) continue;
                int sum = 0;
                for (Rebate rebate : w.rebates) if (rebate.inviter.equals(id(inviter))) sum += rebate.gold;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", inviter.get("avatar"));
                row.put("nickname", inviter.get("nickname"));
                row.put("intro_num", count);
                row.put("sum", String.valueOf(sum));
                rows.add(row);
            }
            rows.sort((a, b) -> Integer.parseInt((String) b.get("sum")) - Integer.parseInt((String) a.get("sum")));
            return request.page(rows);
        });
        backend.route("api/user/posterlist", request -> {
            backend.state.user(request);
            List<String> posters = new ArrayList<>();
            for (int i = 1; i <= 3; i++) posters.add(backend.url() + "static/poster/" + i + ".png");
            return posters;
        });
    }

    private static void registerVerification(Backend backend) {
        backend.route("api/user/getsc", request -> {
            Map<String, Object> user = backend.state.user(request);
            int type = request.getInt("type", 1);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("is_check", intOf(user.get(type == 2 ? "is_career" : "is_school")));
            bean.put("desc", wallet(backend.state).reviewRemarks.getOrDefault(id(user) + "/" + type, ""));
            return bean;
        });
        // The operator's review of an education (type 1) or work (type 2) proof: status 2 passed, 3 failed (+desc).
        backend.route("admin/verify/review", request -> {
            Map<String, Object> user = backend.state.userById(request.get("user_id"));
            int type = request.getInt("type", 1);
            int status = request.getInt("status", 0);
            if (status != 2 && status != 3) throw new Backend.Refusal("status must be 2 or 3");
            String key = type == 2 ? "is_career" : "is_school";
            if (intOf(user.get(key)) != 1) throw new Backend.Refusal("没有待审核的认证");
            user.put(key, status);
            wallet(backend.state).reviewRemarks.put(id(user) + "/" + type, request.get("desc", ""));
            return status;
        });
        backend.route("api/user/realnameinfo", request -> {
            Map<String, Object> user = backend.state.user(request);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("truename", user.getOrDefault("truename", ""));
            bean.put("idcard", user.getOrDefault("idcard", ""));
            bean.put("status", intOf(user.get("idcard_status")));
            return bean;
        });
        backend.route("api/user/realname", request -> {
            Map<String, Object> user = backend.state.user(request);
            if (intOf(user.get("idcard_status")) == 1) throw new Backend.Refusal("您已完成实名认证");
            String name = request.get("truename", "").trim();
            String idcard = request.get("idcard", "").trim().toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) throw new Backend.Refusal("请输入正确的真实姓名");
            if (!validIdCard(idcard)) throw new Backend.Refusal("身份证号码格式不正确");
            for (Map<String, Object> other : backend.state.users.values()) {
                if (other != user && idcard.equals(other.get("idcard")) && intOf(other.get("idcard_status")) == 1) {
                    throw new Backend.Refusal("该身份证已被其他账号认证");
                }
            }
            user.put("truename", name);
            user.put("idcard", idcard);
            user.put("idcard_status", 1);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("status", 1);
            return new Backend.Ok("实名认证成功", bean);
        });
        backend.route("api/user/faceverify", request -> {
            Map<String, Object> user = backend.state.user(request);
            if (intOf(user.get("idcard_status")) != 1) throw new Backend.Refusal("请先完成实名认证");
            if (intOf(user.get("real_status")) == 1) throw new Backend.Refusal("您已完成真人认证");
            Wallet w = wallet(backend.state);
            String orderNo = "F" + LocalDateTime.now(w.clock).format(ORDER_TIME) + (++w.seq);
            String faceId = UUID.randomUUID().toString().replace("-", "");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            w.faceOrders.put(orderNo, new FaceOrder(orderNo, id(user), faceId));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("face_id", faceId);
            bean.put("order_no", orderNo);
            bean.put("nonce", nonce);
            bean.put("user_id", id(user));
            bean.put("sign", hex(sha("SHA-1", String.join("", sorted(faceId, orderNo, nonce, id(user), "1.0.0")))));
            return bean;
        });
        backend.route("api/user/faceresult", request -> {
            Map<String, Object> user = backend.state.user(request);
            FaceOrder last = null;
            for (FaceOrder order : wallet(backend.state).faceOrders.values()) if (order.userId.equals(id(user))) last = order;
            if (last == null || !last.passed) throw new Backend.Refusal("人脸核身未通过");
            user.put("real_status", 1);
            return null;
        });
        // The face-verification service's result of an order.
        backend.route("face/notify", request -> {
            FaceOrder order = wallet(backend.state).faceOrders.get(request.get("order_no", ""));
            if (order == null) throw new Backend.Refusal("订单不存在");
            order.passed = "1".equals(request.get("passed"));
            return order.passed;
        });
    }

    private static void registerDaily(Backend backend) {
        backend.route("api/userwallet/dailydata", request -> {
            Map<String, Object> user = backend.state.user(request);
            LocalDate day = dayParam(request);
            Wallet w = wallet(backend.state);
            long gift = 0, time = 0, chat = 0;
            int taskGold = 0, minutes = 0, messages = 0;
            Set<String> callers = new HashSet<>(), chatters = new HashSet<>();
            for (Log log : w.logs) {
                if (!log.userId.equals(id(user)) || !w.day(log.time).equals(day) || log.amount <= 0) continue;
                if ("money".equals(log.currency)) {
                    if ("gift".equals(log.kind)) gift += log.amount;
                    else if ("time".equals(log.kind)) {
                        time += log.amount;
                        minutes++;
                        callers.add(log.from);
                    } else if ("chat".equals(log.kind)) {
                        chat += log.amount;
                        messages++;
                        chatters.add(log.from);
                    }
                } else if ("task".equals(log.kind) || "sign".equals(log.kind)) {
                    taskGold += (int) log.amount;
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("today_profit", cents(gift + time + chat));
            bean.put("today_time_income", cents(time));
            bean.put("today_gift_income", cents(gift));
            bean.put("today_chat_income", cents(chat));
            bean.put("today_task_income", String.valueOf(taskGold));
            bean.put("today_time", String.valueOf(minutes));
            bean.put("today_user_num", String.valueOf(callers.size()));
            bean.put("today_chat_min", String.valueOf(messages));
            bean.put("today_chat_user_num", String.valueOf(chatters.size()));
            return bean;
        });
        backend.route("api/userwallet/dailygiftlist", request -> {
            Map<String, Object> user = backend.state.user(request);
            LocalDate day = dayParam(request);
            Wallet w = wallet(backend.state);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (GiftGiven given : w.giftsGiven) {
                if (!given.to.equals(id(user)) || !w.day(given.time).equals(day)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("gift_name", given.giftName);
                row.put("number", given.number);
                row.put("change_value", cents(given.earnedCents));
                rows.add(row);
            }
            return request.page(newestFirst(rows));
        });
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> give(Backend backend, Backend.Request request, Map<String, Object> to,
                                            String postId) throws Backend.Refusal {
        Map<String, Object> from = backend.state.user(request);
        if (id(from).equals(id(to))) throw new Backend.Refusal("不能给自己赠送礼物");
        Map<String, Object> gift = find(gifts(backend), request.get("gift_id", ""));
        if (gift == null) throw new Backend.Refusal("礼物不存在");
        int number = request.getInt("number", 0);
        if (number < 1 || number > 9999) throw new Backend.Refusal("赠送数量不正确");
        int cost = (int) gift.get("value") * number;
        backend.state.addGold(from, -cost);
        Wallet w = wallet(backend.state);
        String name = (String) gift.get("name");
        w.logs.add(new Log(id(from), "gold", "gift_send", "赠送" + to.get("nickname") + name + "x" + number, -cost, w.now()));
        long earned = Math.round(cost * PLAT_SCALE_AFTER * 100 / MONEY_TO_GOLD);
        addMoney(backend.state, to, earned, "gift", "收到" + from.get("nickname") + "的" + name + "x" + number);
        w.giftsGiven.add(new GiftGiven(id(from), id(to), postId, (String) gift.get("id"), name, number, cost, earned, w.now()));
        HomeRoutes.recordGift(backend.state, from, to, name, (String) gift.get("image"), number);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("cost", cost);
        bean.put("gold", backend.state.gold(from));
        return bean;
    }

    private static List<Map<String, Object>> gifts(Backend backend) {
        Wallet w = wallet(backend.state);
        if (w.gifts.isEmpty()) {
            String[] names = {"玫瑰", "棒棒糖", "爱心", "咖啡", "冰淇淋", "钻戒", "跑车", "城堡"};
            int[] values = {1, 5, 10, 20, 52, 520, 1314, 5200};
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("id", String.valueOf(i + 1));
                gift.put("name", names[i]);
                gift.put("image", backend.url() + "static/gift/" + (i + 1) + ".png");
                gift.put("value", values[i]);
                boolean animated = i + 1 >= GIFT_ANIMATED_FROM;
                gift.put("special", animated ? backend.url() + "static/gift/" + (i + 1) + ".svga" : "");
                gift.put("md5", animated ? hex(md5(svga(i + 1))) : "");
                w.gifts.add(gift);
            }
        }
        return w.gifts;
    }

    private static List<Map<String, Object>> goldConfig(State state, Map<String, Object> user) {
        boolean first = firstRecharge(state, id(user));
        int[][] rows = {{1, 6, 0}, {2, 30, 0}, {3, 68, 20}, {4, 128, 50}, {5, 328, 150}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] row : rows) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("id", row[0]);
            config.put("money", String.valueOf(row[1]));
            config.put("gold", String.valueOf(row[1] * MONEY_TO_GOLD));
            config.put("is_show", "1");
            config.put("title", row[2] > 0 ? "会员加赠" + row[2] + "金币" : "");
            config.put("weight", row[0]);
            config.put("is_default", row[0] == 2 ? 1 : 0);
            config.put("is_first", first ? 1 : 0);
            config.put("first_gold", first ? row[1] : 0);
            config.put("first_vipdays", 0);
            config.put("vip_gold", row[2]);
            list.add(config);
        }
        Map<String, Object> custom = new LinkedHashMap<>();
        custom.put("id", -1);
        custom.put("money", "");
        custom.put("gold", "");
        custom.put("title", "");
        custom.put("is_default", 0);
        custom.put("vip_gold", 0);
        list.add(custom);
        return list;
    }

    private static List<Map<String, Object>> vipConfig() {
        Object[][] rows = {{1, "1个月", "60", "30", 30, 100}, {2, "3个月", "180", "78", 90, 400}, {3, "12个月", "720", "268", 365, 2000}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] row : rows) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("id", row[0]);
            config.put("title", row[1]);
            config.put("info", "¥" + row[2]);
            config.put("money", row[3]);
            config.put("days", row[4]);
            config.put("is_show", "1");
            config.put("weight", row[0]);
            config.put("vip_level", row[0]);
            config.put("gold_num", row[5]);
            config.put("diff_price", Integer.parseInt((String) row[2]) - Integer.parseInt((String) row[3]));
            list.add(config);
        }
        return list;
    }

    private static List<Map<String, Object>> exchangeConfig() {
        List<Map<String, Object>> list = new ArrayList<>();
        int[][] rows = {{1, 10}, {2, 50}, {3, 100}, {-1, 0}};
        for (int[] row : rows) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("id", row[0]);
            config.put("money", row[0] == -1 ? "" : String.valueOf(row[1]));
            config.put("gold", row[1] * MONEY_TO_GOLD);
            config.put("money_to_gold", MONEY_TO_GOLD);
            list.add(config);
        }
        return list;
    }

    private static List<Map<String, Object>> withdrawalConfig() {
        List<Map<String, Object>> list = new ArrayList<>();
        int[][] rows = {{1, 50}, {2, 100}, {3, 200}, {4, 500}, {-1, 0}};
        for (int[] row : rows) {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("id", row[0]);
            config.put("money", row[0] == -1 ? "" : String.valueOf(row[1]));
            config.put("real_money", row[0] == -1 ? "" : cents(Math.round(row[1] * (100 - WITHDRAWAL_RATE))));
            config.put("type", 0);
            list.add(config);
        }
        return list;
    }

    /** The user's tasks with their progress: newbie (type_id 1, once) and daily (type_id 2, each day). */
    private static List<Map<String, Object>> tasks(State state, Map<String, Object> user) {
        Wallet w = wallet(state);
        String id = id(user);
        LocalDate today = w.today();
        int giftsToday = 0;
        for (GiftGiven given : w.giftsGiven) if (given.from.equals(id) && w.day(given.time).equals(today)) giftsToday++;
        String[] sign = w.signs.get(id);
        Object[][] rows = {
                {1, 1, "设置头像", "20", 1, String.valueOf(user.getOrDefault("avatar", "")).isEmpty() ? 0 : 1},
                {2, 1, "完成实名认证", "50", 1, intOf(user.get("idcard_status")) == 1 ? 1 : 0},
                {3, 1, "完成真人认证", "50", 1, intOf(user.get("real_status")) == 1 ? 1 : 0},
                {4, 1, "首次充值", "30", 1, firstRecharge(state, id) ? 0 : 1},
                {11, 2, "每日签到", "5", 1, sign != null && sign[0].equals(today.toString()) ? 1 : 0},
                {12, 2, "赠送1次礼物", "10", 1, Math.min(giftsToday, 1)},
                {13, 2, "赠送3次礼物", "20", 3, Math.min(giftsToday, 3)},
        };
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] row : rows) {
            int number = (int) row[4];
            int done = (int) row[5];
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("id", row[0]);
            task.put("type_id", row[1]);
            task.put("image", "");
            task.put("name", row[2]);
            task.put("exp", row[3]);
            task.put("number", number);
            task.put("jump_url", "");
            task.put("url_type", 0);
            task.put("pace", done * 100 / number);
            task.put("is_finish", done >= number ? 1 : 0);
            task.put("finish_number", done);
            task.put("pace_txt", done + "/" + number);
            task.put("is_reward", w.rewards.contains(rewardKey(w, id, task)) ? 1 : 0);
            list.add(task);
        }
        return list;
    }

    private static String rewardKey(Wallet w, String userId, Map<String, Object> task) {
        return userId + "/" + task.get("id") + (intOf(task.get("type_id")) == 2 ? "/" + w.today() : "");
    }

    private static List<Map<String, Object>> invitees(State state, Map<String, Object> inviter) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : state.users.values()) {
            if (id(inviter).equals(String.valueOf(user.get("intro_uid")))) list.add(user);
        }
        return list;
    }

    /** When the user joined, from its createtime (unix seconds or "yyyy-MM-dd HH:mm:ss"), or null. */
    private static LocalDate joined(Wallet w, Map<String, Object> user) {
        Object createtime = user.get("createtime");
        if (createtime == null) return null;
        String text = String.valueOf(createtime);
        try {
            if (text.matches("\\d+(\\.0)?")) return w.day((long) Double.parseDouble(text) * 1000);
            return LocalDateTime.parse(text, TIME).toLocalDate();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Rewards the user's inviter (intro_uid) with gold. */
    private static void rebate(State state, Map<String, Object> invitee, int gold, String text) throws Backend.Refusal {
        Object inviterId = invitee.get("intro_uid");
        if (gold <= 0 || inviterId == null || !state.users.containsKey(String.valueOf(inviterId))) return;
        Map<String, Object> inviter = state.userById(String.valueOf(inviterId));
        Wallet w = wallet(state);
        state.addGold(inviter, gold);
        w.logs.add(new Log(id(inviter), "gold", "rebate", text + "：" + invitee.get("nickname"), gold, w.now()));
        w.rebates.add(new Rebate(id(inviter), id(invitee), gold, w.now()));
    }

    private static boolean firstRecharge(State state, String userId) {
        for (Order order : wallet(state).orders.values()) {
            if (order.paid && order.userId.equals(userId) && "gold".equals(order.kind)) return false;
        }
        return true;
    }

    /** Whether the user's membership runs now; an ended one is cleared (is_vip 0). */
    private static boolean isVip(State state, Map<String, Object> user) {
        if (intOf(user.get("is_vip")) != 1) return false;
        try {
            if (Long.parseLong(String.valueOf(user.get("vip_endtime"))) * 1000 > wallet(state).now()) return true;
        } catch (NumberFormatException ignored) {
            // no end time: not a member
        }
        user.put("is_vip", 0);
        return false;
    }

    private static String payType(Backend.Request request) throws Backend.Refusal {
        String payType = request.get("pay_type", "");
        if (!payType.equals("wechat") && !payType.equals("alipay")) throw new Backend.Refusal("请选择支付方式");
        return payType;
    }

    private static Order newOrder(State state, String prefix, Map<String, Object> user, String kind, String payType,
                                  long cents, int gold, int firstGold, int days) {
        Wallet w = wallet(state);
        String orderNo = prefix + LocalDateTime.now(w.clock).format(ORDER_TIME) + String.format("%04d", ++w.seq);
        Order order = new Order(orderNo, id(user), kind, payType, cents, gold, firstGold, days);
        w.orders.put(orderNo, order);
        return order;
    }

    /** What the app hands to the payment SDK: Alipay's signed order string, or WeChat Pay's PayReq fields. */
    private static Object payParams(Backend backend, Order order, String subject) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("alipay".equals(order.payType)) {
            String biz = "{\"out_trade_no\":\"" + order.orderNo + "\",\"total_amount\":\"" + cents(order.cents)
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + backend.url() + "pay/notify&sign_type=RSA2&timestamp=" + timestamp + "&version=1.0";
            // Alipay's RSA2 sign type means an RSA signature over SHA-256, base64-encoded, with
            // values URL-encoded in the order string. Here the sign is only the hex SHA-256 of the
            // unencoded string, so no private key is involved.
            return unsigned + "&sign=" + hex(sha("SHA-256", unsigned));
        }
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("appid", "wx0000000000000000");
        pay.put("partnerid", "1900000000");
        pay.put("prepayid", "wx" + order.orderNo);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("timestamp", timestamp);
        // WeChat Pay signs the sorted key=value pairs together with the merchant's API key, using
        // MD5 or HMAC-SHA256. This stub instead takes the first 32 hex characters of a SHA-256
        // over the map's toString, with no key, and its prepayid is made up from the order number
        // rather than coming from a unified order.
        pay.put("sign", hex(sha("SHA-256", pay.toString())).substring(0, 32).toUpperCase());
        return pay;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, Object id) {
        for (Map<String, Object> item : list) if (String.valueOf(item.get("id")).equals(String.valueOf(id))) return item;
        return null;
    }

    private static Map<String, Object> logRow(Wallet w, String text, String value, long time) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("createtime", w.time(time));
        row.put("log_text", text);
        row.put("change_value", value);
        return row;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> list = new ArrayList<>(rows);
        java.util.Collections.reverse(list);
        return list;
    }

    private static LocalDate dayParam(Backend.Request request) throws Backend.Refusal {
        String[] parts = request.get("day", "").split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            throw new Backend.Refusal("日期格式不正确");
        }
    }

    private static int wholeAmount(String text, String missing) throws Backend.Refusal {
        if (text == null || text.trim().isEmpty()) throw new Backend.Refusal(missing);
        try {
            int amount = Integer.parseInt(text.trim());
            if (amount > 0) return amount;
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Backend.Refusal("金额须为正整数");
    }

    private static long yuanToCents(String yuan) throws Backend.Refusal {
        try {
            BigDecimal value = new BigDecimal(yuan.trim());
            if (value.signum() <= 0 || value.scale() > 2) throw new NumberFormatException();
            return value.movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            throw new Backend.Refusal("金额格式不正确");
        }
    }

    private static String cents(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).setScale(2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /** An 18-digit PRC resident ID number with a valid ISO 7064 MOD 11-2 check character. */
    private static boolean validIdCard(String idcard) {
        if (idcard == null || !ID_CARD.matcher(idcard.toUpperCase()).matches()) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (idcard.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    private static String[] sorted(String... values) {
        String[] copy = values.clone();
        java.util.Arrays.sort(copy);
        return copy;
    }

    private static byte[] sha(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The animation of gift [id]: an SVGA 1.x file (a zip holding movie.spec), an empty 750×750 movie of id/2 seconds. */
    private static byte[] svga(int id) {
        String spec = "{\"ver\":\"1.1.0\",\"movie\":{\"viewBox\":{\"width\":750,\"height\":750},\"fps\":20,"
                + "\"frames\":" + (10 * id) + "},\"images\":{},\"sprites\":[]}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("movie.spec");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(spec.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A 64×64 PNG of one colour (0xRRGGBB), for the gift and poster images. */
    private static byte[] png(int rgb) {
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) data.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
