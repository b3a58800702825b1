// Stand-in for TUICallEngine's definitions (not served): call states and media types. A media type's name
// ("Audio", "Video") is what LiveEventBus "call_begin" carries.
package com.tencent.qcloud.tuikit.tuicallengine;

public class TUICallDefine {

    public enum Status {
        None, Waiting, Accept
    }

    public enum MediaType {
        Audio, Video
    }
}
