// Stand-in for TUIChat's ChatMessageBuilder (not served), with the app kit's forms that take a price tip: builds
// chat messages ready to send. A tip such as "+1元" rides in the IM message's cloud custom data under
// "redPacketsMoney", where the app's gift sending puts it too.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.util.FileUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class ChatMessageBuilder {

    /** The chat message for an IM message (sent, received or stored). */
    public static TUIMessageBean wrap(V2TIMMessage message) {
        TUIMessageBean bean = new TUIMessageBean();
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }

    public static TUIMessageBean buildTextMessage(String text) {
        return wrap(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** data: the JSON payload; description: the text shown for it. */
    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        return wrap(V2TIMManager.getMessageManager().createCustomMessage(
                data.getBytes(StandardCharsets.UTF_8), description, extension));
    }

    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension, String tips) {
        TUIMessageBean bean = buildCustomMessage(data, description, extension);
        setTips(bean, tips);
        return bean;
    }

    /** null if the Uri names no existing file. */
    public static TUIMessageBean buildImageMessage(Uri uri, String tips) {
        String path = FileUtil.getPathFromUri(uri);
        if (path == null || !new File(path).isFile()) return null;
        TUIMessageBean bean = wrap(V2TIMManager.getMessageManager().createImageMessage(path));
        setTips(bean, tips);
        return bean;
    }

    /** duration: milliseconds. null if the video file does not exist. */
    public static TUIMessageBean buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        if (videoPath == null || !new File(videoPath).isFile()) return null;
        String type = FileUtil.getFileExtensionFromUrl(videoPath);
        return wrap(V2TIMManager.getMessageManager().createVideoMessage(videoPath, type, (int) (duration / 1000), imgPath));
    }

    private static void setTips(TUIMessageBean bean, String tips) {
        if (!TextUtils.isEmpty(tips)) {
            bean.getV2TIMMessage().setCloudCustomData(new Gson().toJson(Collections.singletonMap("redPacketsMoney", tips)));
        }
    }
}
