// Stand-in for TUIChat's CustomHelloMessage (not served), with the gift animation fields of the app's kit: the
// JSON payload of a custom "text_link" message (a link card, or a gift with its animation and that file's MD5).
package com.tencent.qcloud.tuikit.tuichat.bean;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

public class CustomHelloMessage {

    public String businessID = "text_link";
    public String text = "";
    public String link = "";
    public String svga = "";
    public String md5 = "";

    /** The payload of a custom "text_link" message, or null for any other message. */
    public static CustomHelloMessage of(V2TIMMessage msg) {
        if (msg == null || msg.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return null;
        try {
            CustomHelloMessage m = new Gson().fromJson(
                    new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8), CustomHelloMessage.class);
            return m != null && "text_link".equals(m.businessID) ? m : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
