// Stand-in for the TUIKit demo's GenerateUserSig (not served): makes the signature a user logs into the IM
// service with. Deterministic: an HMAC-SHA256 of the user id under the key the IM service shares with the app's
// backend, in hex. Only the server side signs: the backend stand-in issues it with a login (UserBean.usersig, which
// the app passes on), and the in-process IM service (V2TIMManager.login) accepts exactly this signature for that
// user id.
package com.tencent.qcloud.tim.demo.signature;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GenerateUserSig {

    private static final String SECRETKEY = "tim-demo-test-key";

    public static String genTestUserSig(String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal(String.valueOf(userId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sig) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
