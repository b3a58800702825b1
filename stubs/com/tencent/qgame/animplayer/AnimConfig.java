// Stand-in for VAP's AnimConfig: the per-file animation config handed to IAnimListener; it carries
// nothing because no video is decoded.
package com.tencent.qgame.animplayer;

/**
 * Unlike VAP's AnimConfig, which carries the video's size, frame count and fps, this one has no
 * fields.
 */
public class AnimConfig {
}
