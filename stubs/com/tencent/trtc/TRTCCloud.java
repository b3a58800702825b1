// Stand-in for TRTC's TRTCCloud (not served): the real-time audio/video engine. The app only declares a field of
// this type and never obtains one, so the stand-in is the type alone.
package com.tencent.trtc;

public class TRTCCloud {
}
