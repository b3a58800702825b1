package com.galnera.application.ui.index4

/**
 * One tile or row of the "mine" menu, the VIP perks grid and the profile's base-data grid: a title
 * with either an icon or a text value.
 */
class MineBean {
    var title: String? = null
    var content: String? = null
    var imageResource: Int = 0

    /** A titled row with an icon. */
    fun load2(title: String, imageResource: Int): MineBean {
        this.title = title
        this.imageResource = imageResource
        return this
    }

    /** A titled row with a text value. */
    fun load2(title: String, content: String?): MineBean {
        this.title = title
        this.content = content
        return this
    }
}
