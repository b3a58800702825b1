// Stand-in for the app's backend (not available): the settings area — the signed-in user's settings and bindings
// (mobile with an SMS code, WeChat, Alipay), charge prices and privacy switches, base config, version, beauty key,
// the blacklist and report history (read from the profile area's blocks and reports), help questions,
// customer-service accounts and account deletion.
// Settings that other screens also read live in the user's map under the app's UserBean names (mobile, is_openid,
// alipay_account, chat_price, voice_price, video_price, charm_level, is_kefu) plus is_hideaddress, open_match_audio,
// open_match_video and banknumber; the rest is this area's Data.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.State.intOf;
import static backend.State.text;

public final class SettingsRoutes {

    private SettingsRoutes() {}

    /** One charge option: price in gold (per message or minute), the charm level needed to pick it. */
    public static final class PriceOption {
        public final int id;
        public final int type;
        public final int price;
        public final int level;

        PriceOption(int id, int type, int price, int level) {
            this.id = id;
            this.type = type;
            this.price = price;
            this.level = level;
        }
    }

    /** This area's data. */
    public static final class Data {
        /** The published app version (what api/index/getversion answers). */
        public int versionCode = 1;
        public String versionName = "1.0.0";
        public String versionDesc = "";
        public String apkUrl = "";
        public int forceUpdate = 0;

        /** Base config flags (all "0"/"1" text as the app reads them) and the jewel-to-money rate. */
        public final Map<String, String> config = new LinkedHashMap<>();

        /** The beauty SDK licence key. */
        public String beautyKey = "mh-beauty-demo-key";

        /** Charge options for text (0), voice (1) and video (2). */
        public final List<PriceOption> prices = new ArrayList<>();

        /** Help centre questions and answers. */
        public final List<String[]> help = new ArrayList<>();

        /** Customer-service user ids by service type (0 general, 1 recharge / wallet). */
        public final Map<Integer, List<String>> kefu = new HashMap<>();

        /** WeChat openids bound to user ids. */
        public final Map<String, String> openids = new HashMap<>();

        Data(State state) {
            config.put("android_update_version", versionName);
            config.put("ios_update_version", versionName);
            config.put("no_screenshot", "1");
            config.put("show_wechat_pay", "1");
            config.put("show_ali_pay", "1");
            config.put("show_intimacy", "1");
            config.put("jewel_money", String.valueOf(WalletRoutes.JEWEL_MONEY));
            int[][] table = {
                    {0, 10, 0}, {0, 20, 0}, {0, 50, 3}, {0, 100, 5},
                    {1, 30, 0}, {1, 50, 0}, {1, 100, 3}, {1, 200, 5},
                    {2, 50, 0}, {2, 100, 0}, {2, 200, 3}, {2, 300, 5}};
            for (int i = 0; i < table.length; i++) {
                prices.add(new PriceOption(i + 1, table[i][0], table[i][1], table[i][2]));
            }
            help.add(new String[]{"如何充值金币？", "进入“我的-我的余额”，选择充值金额和支付方式即可完成充值。"});
            help.add(new String[]{"如何设置聊天价格？", "女用户完成实名认证或真人认证后，可在“设置-收费设置”中选择文字、语音和视频价格。"});
            help.add(new String[]{"如何提现？", "进入“我的-钱包”，绑定支付宝或银行卡后即可申请提现。"});
            help.add(new String[]{"如何拉黑用户？", "在对方主页点击右上角更多，选择“拉黑”；在“设置-黑名单”中可以移除。"});
            help.add(new String[]{"如何举报违规用户？", "在对方主页点击右上角更多，选择“举报”，填写举报内容并上传截图。"});
            help.add(new String[]{"青少年模式是什么？", "开启后部分功能受限，关闭时需要输入设置的密码。"});
            help.add(new String[]{"如何注销账号？", "进入“设置-账号与安全-注销账号”，注销后账号无法恢复。"});
            help.add(new String[]{"忘记青少年模式密码怎么办？", "请联系在线客服处理。"});
            help.add(new String[]{"为什么收不到验证码？", "请检查手机号是否正确，60秒后可重新获取。"});
            help.add(new String[]{"如何修改个人资料？", "进入“我的”，点击头像进入个人主页后选择编辑资料。"});
            help.add(new String[]{"视频通话如何计费？", "按对方设置的视频价格每分钟扣除金币，不足一分钟按一分钟计算。"});
            kefu.put(0, new ArrayList<>());
            kefu.put(1, new ArrayList<>());
            kefu.get(0).add(newKefu(state, "在线客服"));
            kefu.get(1).add(newKefu(state, "充值客服"));
        }

        private static String newKefu(State state, String nickname) {
            Map<String, Object> user = state.newUser("");
            user.put("nickname", nickname);
            user.put("gender", 0);
            user.put("is_kefu", 1);
            return (String) user.get("id");
        }
    }

    /** This area's data in the state (created on first use). */
    public static Data data(State state) {
        return state.part(Data.class, () -> new Data(state));
    }

    static void register(Backend backend) {
        backend.route("api/Userset/userinfo", request -> settings(backend.state.user(request)));

        backend.route("api/Userset/chargeset", request -> {
            Map<String, Object> user = backend.state.user(request);
            Data data = data(backend.state);
            String hide = request.get("is_hideaddress");
            if (hide != null) user.put("is_hideaddress", flag(hide, "is_hideaddress"));
            String audio = request.get("open_match_audio");
            if (audio != null) user.put("open_match_audio", flag(audio, "open_match_audio"));
            String video = request.get("open_match_video");
            if (video != null) user.put("open_match_video", flag(video, "open_match_video"));
            String[][] choices = {{"chat_id", "chat_price"}, {"voice_id", "voice_price"}, {"video_id", "video_price"}};
            for (int type = 0; type < choices.length; type++) {
                String id = request.get(choices[type][0]);
                if (id == null) continue;
                PriceOption option = null;
                for (PriceOption o : data.prices) if (o.type == type && String.valueOf(o.id).equals(id)) option = o;
                if (option == null) throw new Backend.Refusal("价格选项不存在");
                if (type < 2 && intOf(user.get("idcard_status")) != 1 && intOf(user.get("real_status")) != 1) {
                    throw new Backend.Refusal("请先完成实名认证或真人认证");
                }
                if (charmLevel(user) < option.level) throw new Backend.Refusal("魅力等级" + option.level + "级可选");
                user.put(choices[type][1], option.price);
            }
            return settings(user);
        });

        backend.route("api/Userset/pricelist", request -> {
            backend.state.user(request);
            int type = request.getInt("type", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (PriceOption o : data(backend.state).prices) {
                if (o.type != type) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", o.id);
                bean.put("price", o.price);
                bean.put("level", o.level);
                list.add(bean);
            }
            return list;
        });

        backend.route("api/baseconfig/index", request -> new LinkedHashMap<>(data(backend.state).config));

        backend.route("api/index/getversion", request -> {
            Data data = data(backend.state);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("is_force", String.valueOf(data.forceUpdate));
            bean.put("apk_url", data.apkUrl);
            bean.put("apk_name", data.versionName);
            bean.put("apk_desc", data.versionDesc);
            bean.put("version_code", String.valueOf(data.versionCode));
            return bean;
        });

        backend.route("api/User/getmeiyan", request -> {
            backend.state.user(request);
            return data(backend.state).beautyKey;
        });

        backend.route("api/user/bindmobile", request -> {
            Map<String, Object> user = backend.state.user(request);
            String mobile = request.get("mobile", "");
            String captcha = request.get("captcha", "");
            if (!mobile.matches("1\\d{10}")) throw new Backend.Refusal("手机号格式不正确");
            String sent = backend.state.smsCodes.get(mobile);
            if (sent == null || !sent.equals(captcha)) throw new Backend.Refusal("验证码不正确");
            Map<String, Object> owner = backend.state.userByMobile(mobile);
            if (owner != null && owner != user) throw new Backend.Refusal("该手机号已绑定其他账号");
            backend.state.smsCodes.remove(mobile);
            user.put("mobile", mobile);
            return new Backend.Ok("绑定成功", "绑定成功");
        });

        backend.route("api/user/bindopenid", request -> {
            Map<String, Object> user = backend.state.user(request);
            String openid = request.get("wechat_openid", "");
            if (openid.isEmpty()) throw new Backend.Refusal("微信授权失败");
            Data data = data(backend.state);
            String owner = data.openids.get(openid);
            if (owner != null && !owner.equals(user.get("id"))) throw new Backend.Refusal("该微信已绑定其他账号");
            data.openids.values().remove(user.get("id"));
            data.openids.put(openid, (String) user.get("id"));
            user.put("is_openid", 1);
            return "绑定成功";
        });

        backend.route("api/User/bindalipayaccount", request -> {
            Map<String, Object> user = backend.state.user(request);
            String code = request.get("auth_code", "");
            if (code.isEmpty() || code.equals("null")) throw new Backend.Refusal("支付宝授权失败");
            // Alipay's OAuth auth code would normally be exchanged with Alipay for the account's
            // user id; this stub skips that exchange and stores the code itself, with an "alipay-"
            // prefix, as the bound account.
            user.put("alipay_account", "alipay-" + code);
            return "绑定成功";
        });

        backend.route("api/userblack/black_list", request -> {
            Map<String, Object> user = backend.state.user(request);
            Map<String, java.time.LocalDateTime> blocked = ProfileRoutes.blocked(backend.state, (String) user.get("id"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map.Entry<String, java.time.LocalDateTime> entry : blocked.entrySet()) {
                Map<String, Object> other = backend.state.users.get(entry.getKey());
                if (other == null) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", other.get("id"));
                bean.put("avatar", other.get("avatar"));
                bean.put("nickname", other.get("nickname"));
                bean.put("createtime", entry.getValue().toString().replace('T', ' ').substring(0, 19));
                all.add(0, bean);
            }
            return request.page(all);
        });

        backend.route("api/userreport/report_list", request -> {
            Map<String, Object> user = backend.state.user(request);
            boolean againstMe = request.getInt("type", 0) == 1;
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> report : ProfileRoutes.reports(backend.state)) {
                Object side = againstMe ? report.get("user_id") : report.get("reporter_id");
                if (!user.get("id").equals(side)) continue;
                Map<String, Object> bean = new LinkedHashMap<>(report);
                if (againstMe) bean.put("nickname", backend.state.users.get(report.get("reporter_id")) == null ? "" : backend.state.users.get(report.get("reporter_id")).get("nickname"));
                all.add(0, bean);
            }
            return request.page(all);
        });

        backend.route("api/help/helplist", request -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String[] item : data(backend.state).help) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("title", item[0]);
                bean.put("content", item[1]);
                all.add(bean);
            }
            return request.page(all);
        });

        backend.route("api/user/kefulist", request -> {
            backend.state.user(request);
            List<Map<String, Object>> all = new ArrayList<>();
            for (String id : data(backend.state).kefu.getOrDefault(request.getInt("type", 0), new ArrayList<>())) {
                Map<String, Object> kefu = backend.state.users.get(id);
                if (kefu == null) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", Integer.parseInt(id));
                bean.put("nickname", kefu.get("nickname"));
                all.add(bean);
            }
            return request.page(all);
        });

        backend.route("api/user/cancel_account", request -> {
            Map<String, Object> user = backend.state.user(request);
            String id = (String) user.get("id");
            backend.state.users.remove(id);
            backend.state.tokens.values().removeIf(id::equals);
            Data data = data(backend.state);
            data.openids.values().removeIf(id::equals);
            return "账号已注销";
        });
    }

    /** The signed-in user's settings, as SettingApi.Bean. */
    private static Map<String, Object> settings(Map<String, Object> user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", Integer.parseInt((String) user.get("id")));
        bean.put("mobile", text(user.get("mobile")).isEmpty() ? 0 : 1);
        bean.put("wechat_openid", intOf(user.get("is_openid")) == 1 ? 1 : 0);
        bean.put("real_status", intOf(user.get("real_status")));
        bean.put("idcard_status", intOf(user.get("idcard_status")));
        bean.put("open_match_video", intOf(user.get("open_match_video")));
        bean.put("open_match_audio", intOf(user.get("open_match_audio")));
        bean.put("chat_price", intOf(user.get("chat_price")));
        bean.put("voice_price", intOf(user.get("voice_price")));
        bean.put("video_price", intOf(user.get("video_price")));
        bean.put("is_hideaddress", intOf(user.get("is_hideaddress")));
        bean.put("alipay", text(user.get("alipay_account")).isEmpty() ? 0 : 1);
        bean.put("bank", text(user.get("banknumber")).isEmpty() ? 0 : 1);
        bean.put("intro_gold", "100");
        bean.put("intro_recharge_rebate_rate", "10");
        bean.put("intro_withdrawal_rebate_rate", "5");
        bean.put("cash_banner", "");
        bean.put("intro_income_rebate_rate", "5");
        return bean;
    }

    private static int flag(String value, String name) throws Backend.Refusal {
        if (!value.equals("0") && !value.equals("1")) throw new Backend.Refusal(name + " 只能是0或1");
        return Integer.parseInt(value);
    }

    private static int charmLevel(Map<String, Object> user) {
        String digits = text(user.get("charm_level")).replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
