/*
 * Holds the JSON payload of a custom tip message, where tipType is one of the three codes below.
 * The field initializers give the values for any key missing from the data.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

/**
 * 自定义全局提示消息
 */
public class CustomTipsMessage implements Serializable {
    public String businessID = "custom_tips_message";
    public String text = "";//文案
    public int tipType = CUSTOM_TIPS_TYPE_TEXT;//类型
    public String senderId = ""; //发送者id
    public Boolean receiverShow = true; //只允许接收端可见
    public int version = 0;
    /**
     * The type codes run from 257 to 259; CustomTipsMessageBean rewrites the text only for the VIP
     * code.
     */
    public static final int CUSTOM_TIPS_TYPE_TEXT = 257;//普通消息
    public static final int CUSTOM_TIPS_TYPE_VIP = 258;//不是vip
    public static final int CUSTOM_TIPS_TYPE_CHARGE = 259;//没有余额
}
