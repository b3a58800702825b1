// Stand-in for VAP's ScaleType: how AnimView fits the video; only the value the app uses.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_CENTER
}
