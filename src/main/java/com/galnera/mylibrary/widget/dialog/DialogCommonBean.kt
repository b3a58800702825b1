package com.galnera.mylibrary.widget.dialog

/**
 * Optional looks of [DialogCommon]: button words, their colours ("#RRGGBB"), content alignment ("left" or
 * "right") and whether the left button shows. Unset values keep the layout's own.
 */
class DialogCommonBean {
    var btnTextL: String? = null
    var btnTextR: String? = null
    var textLColor: String? = null
    var textRColor: String? = null
    var textAlignType: String? = null
    /**
     * Boolean? rather than Boolean, so "not set" differs from false.
     */
    var btnLeftIsVisibility: Boolean? = null
}
