// Stand-in for the app's backend (not available): accounts. SMS codes (the code sent is kept in state.smsCodes and
// printed, since no SMS leaves this machine), login by mobile and code (a new mobile number becomes a new user),
// one-tap carrier login (refused: there is no carrier gateway), WeChat login, the onboarding steps (gender, then the
// profile with an optional inviter code and school / work proofs), the signed-in user's own data, "active" marks and
// the unread notice counts. Other areas bump a user's unread counts on the user map: "unread_message_num" (system
// notices) and "unread_interact_num" (interaction notices).
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.tencent.qcloud.tim.demo.signature.GenerateUserSig;

import static backend.State.text;

final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The profile fields api/user/perfect_info stores as they come (when given and not empty). */
    private static final String[] PROFILE_FIELDS = {
            "avatar", "nickname", "birthday", "hometown_cityid", "job_id", "character_id",
            "schoolname", "schoolurl", "career", "careerurl"};

    private AccountRoutes() {}

    static void register(Backend backend) {
        backend.route("api/sms/send", request -> {
            String mobile = mobile(request);
            String code = String.format("%04d", RANDOM.nextInt(10000));
            backend.state.smsCodes.put(mobile, code);
            System.out.println("[backend] SMS code for " + mobile + " (" + request.get("event", "") + "): " + code);
            return "";
        });

        backend.route("api/user/mobilelogin", request -> {
            String mobile = mobile(request);
            String captcha = request.get("captcha", "").trim();
            if (captcha.isEmpty()) throw new Backend.Refusal("请输入验证码");
            String sent = backend.state.smsCodes.get(mobile);
            if (sent == null) throw new Backend.Refusal("请先获取验证码");
            if (!sent.equals(captcha)) throw new Backend.Refusal("验证码错误");
            backend.state.smsCodes.remove(mobile);
            Map<String, Object> user = backend.state.userByMobile(mobile);
            if (user == null) user = backend.state.newUser(mobile);
            return signedIn(user);
        });

        backend.route("api/user/onLogin", request -> {
            throw new Backend.Refusal("一键登录不可用，请使用验证码登录");
        });

        backend.route("api/user/wechatlogin", request -> {
            String openid = request.get("wechat_openid", "").trim();
            if (openid.isEmpty()) throw new Backend.Refusal("微信授权失败");
            Map<String, Object> user = null;
            for (Map<String, Object> candidate : backend.state.users.values()) {
                if (openid.equals(candidate.get("wechat_openid"))) user = candidate;
            }
            if (user == null) {
                user = backend.state.newUser("");
                user.put("wechat_openid", openid);
                user.put("is_openid", 1);
            }
            return signedIn(user);
        });

        backend.route("api/user/setgender", request -> {
            Map<String, Object> user = backend.state.user(request);
            int gender = request.getInt("gender", -1);
            if (gender != 0 && gender != 1) throw new Backend.Refusal("请选择性别");
            user.put("gender", gender);
            user.put("register_from", request.get("register_from", ""));
            return "";
        });

        backend.route("api/user/perfect_info", request -> {
            Map<String, Object> user = backend.state.user(request);
            String introcode = request.get("introcode", "").trim();
            if (!introcode.isEmpty() && text(user.get("intro_uid_code")).isEmpty()) {
                Map<String, Object> inviter = null;
                for (Map<String, Object> candidate : backend.state.users.values()) {
                    if (introcode.equals(inviteCode(candidate))) inviter = candidate;
                }
                if (inviter == null) throw new Backend.Refusal("邀请码不存在");
                if (inviter == user) throw new Backend.Refusal("不能填写自己的邀请码");
                user.put("intro_uid", inviter.get("id"));
                user.put("intro_uid_code", introcode);
            }
            String birthday = request.get("birthday", "");
            if (!birthday.isEmpty()) user.put("age", String.valueOf(age(birthday)));
            for (String field : PROFILE_FIELDS) {
                String value = request.get(field, "");
                if (!value.isEmpty()) user.put(field, value);
            }
            // A proof of school or work goes into review (1); the operator passes (2) or fails (3) it.
            if (!request.get("schoolurl", "").isEmpty()) user.put("is_school", 1);
            if (!request.get("careerurl", "").isEmpty()) user.put("is_career", 1);
            boolean proof = !request.get("schoolurl", "").isEmpty() || !request.get("careerurl", "").isEmpty();
            return proof ? new Backend.Ok("提交成功，请等待审核", "") : "";
        });

        backend.route("api/user/userInfo", request -> signedIn(backend.state.user(request)));

        backend.route("api/user/useractive", request -> {
            Map<String, Object> user = backend.state.user(request);
            user.put("is_active", 1);
            user.put("active_time", System.currentTimeMillis() / 1000);
            return "";
        });

    }

    /** The request's mobile number; refused unless it is 11 digits starting with 1. */
    private static String mobile(Backend.Request request) throws Backend.Refusal {
        String mobile = request.get("mobile", "").trim();
        if (!mobile.matches("1\\d{10}")) throw new Backend.Refusal("请输入正确的手机号");
        return mobile;
    }

    /** What a login answers: the user's data, token included, with the IM signature issued for the user. */
    private static Map<String, Object> signedIn(Map<String, Object> user) {
        Map<String, Object> view = ProfileRoutes.ownView(user);
        view.put("usersig", GenerateUserSig.genTestUserSig(text(user.get("id"))));
        return view;
    }

    /** A user's own invite code: the one set on them, or else their id. */
    private static String inviteCode(Map<String, Object> user) {
        String code = text(user.get("introcode"));
        return code.isEmpty() ? text(user.get("id")) : code;
    }

    /** Whole years from a yyyy-MM-dd birthday to today; refused when it is not such a date. */
    private static int age(String birthday) throws Backend.Refusal {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            throw new Backend.Refusal("生日格式不正确");
        }
    }
}
