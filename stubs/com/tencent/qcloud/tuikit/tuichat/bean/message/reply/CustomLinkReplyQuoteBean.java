// Stand-in for TUIChat's CustomLinkReplyQuoteBean (not served): the quote kind of custom messages.
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

public class CustomLinkReplyQuoteBean extends TUIReplyQuoteBean {
}
