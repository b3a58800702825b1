package com.galnera.application.ui.index2.shortvideo

/**
 * Page events of [RecyViewLayoutManager]'s one-item-per-screen list.
 */
interface OnRecyViewListener {
    /** The first page has been laid out. */
    fun onInitComplete()

    /** The page at [position] left the screen; [isNext] when the list moved on to a later page. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The list settled on [position]; [isBottom] when it is the last page. */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
