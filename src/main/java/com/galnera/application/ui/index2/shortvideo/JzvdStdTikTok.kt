package com.galnera.application.ui.index2.shortvideo

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * The player of a short-video page (layout item_tik_tok); [VideoAdapter] sets it up looping, as a feed page plays.
 */
class JzvdStdTikTok : JzvdStd {

    /**
     * Inflating from XML calls the two-argument constructor. The one-argument form serves creation
     * in code.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
