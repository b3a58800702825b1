/*
 * Turns a custom IM message into a tip bubble. onProcessMessage decodes the custom element's bytes
 * as a JSON string, parses them with Gson into CustomTipsMessage and copies the text into extra.
 * The getters then read the parsed payload, or fall back to fixed defaults when nothing was
 * parsed. For the VIP tip type, the text is replaced by an offer line built from the current
 * user's chat discount. onProcessMessage must run first, or every getter returns its fallback.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galnera.application.MyApplication;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomTipsMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class CustomTipsMessageBean extends TUIMessageBean {
    private CustomTipsMessage customTipsMessage;

    @Override
    public String onGetDisplayString() {
        return getText();
    }

    @Override
    public void onProcessMessage(V2TIMMessage message) {
        // The byte array is decoded with the platform default charset, which is UTF-8 on Android.
        // Empty data skips parsing and leads to the unsupported-message text below.
        String jsonStr = new String(message.getCustomElem().getData());
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                customTipsMessage = new Gson().fromJson(jsonStr, CustomTipsMessage.class);
            } catch (Exception e) {
                // A malformed payload is only logged, and customTipsMessage is left unset, so the
                // else branch below applies.
                TUIChatLog.e("CustomTipsMessageBean", "exception e = " + e);
            }
        }

        if (customTipsMessage != null) {
            setExtra(customTipsMessage.text);


            // Only the VIP tip is rewritten, both in the payload and in extra, so getText returns
            // the new line. For example, a discount of "8" gives "开通VIP享聊天8折，立即开通享受优惠".
            if (customTipsMessage.tipType == CustomTipsMessage.CUSTOM_TIPS_TYPE_VIP) {
                customTipsMessage.text = "开通VIP享聊天" + MyApplication.getInstance().getUser_2().getVip_chat_discount() + "折，立即开通享受优惠";
                setExtra(customTipsMessage.text);
            }
        } else {
            // When nothing was parsed, extra takes the localized unsupported-message string, and
            // getText returns it through getExtra.
            setExtra(TUIChatService.getAppContext().getString(R.string.no_support_msg));
        }
    }

    public String getText() {
        if (customTipsMessage != null) {
            return customTipsMessage.text;
        }

        return getExtra();
    }

    public int getTipType() {
        if (customTipsMessage != null) {
            return customTipsMessage.tipType;
        }

        return CustomTipsMessage.CUSTOM_TIPS_TYPE_TEXT;
    }

    public String getSenderId() {
        if (customTipsMessage != null) {
            return customTipsMessage.senderId;
        }

        return "";
    }

    /**
     * Returns false when there is no payload, whereas a parsed payload that lacks this key keeps
     * its default of true.
     */
    public Boolean getReceiverShow() {
        if (customTipsMessage != null) {
            return customTipsMessage.receiverShow;
        }

        return false;
    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomLinkReplyQuoteBean.class;
    }
}
