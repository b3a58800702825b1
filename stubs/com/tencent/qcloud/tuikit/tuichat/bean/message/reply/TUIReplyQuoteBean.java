// Stand-in for TUIChat's TUIReplyQuoteBean (not served): the kind of quote a reply to a message shows. The
// stand-in chat has no replies, so it is only the type a message bean names.
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

public class TUIReplyQuoteBean {
}
