/*
 * Adapts a linear layout manager so a RecyclerView settles on one item at a time, using a
 * PagerSnapHelper, and reports to an OnRecyViewListener when the first child attaches, when a
 * child detaches and when scrolling stops on an item. Attaching to a RecyclerView hooks up both
 * the snap helper and a child-attach listener, and detaching removes that listener. Each scroll
 * step stores its signed distance in drift, which the detach callback reads to tell the direction
 * of travel. The listener is optional and can be set at any time; events before it is set are
 * dropped.
 */
package com.galnera.application.ui.index2.shortvideo

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that shows one full-screen item at a time: scrolling snaps to whole pages, and the page changes are
 * reported to the [OnRecyViewListener].
 */
class RecyViewLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    private val snapHelper = PagerSnapHelper()
    private var listener: OnRecyViewListener? = null
    private var recyclerView: RecyclerView? = null
    /** Last scroll's direction: positive towards later pages. */
    private var drift = 0

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // childCount is 1 only when this attach made the first laid-out child, so the event
            // fires when the list goes from empty to one child, and again if it later empties and
            // refills.
            if (childCount == 1) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A detach with no prior scroll (drift 0) counts as moving forward. getPosition gives
            // the detaching child's adapter position.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnRecyViewListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView = null
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Only the idle state counts, so dragging and settling produce no page event and a fling
        // reports one selection when it stops.
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        // findSnapView gives null when nothing is laid out, for example with an empty adapter, and
        // then no event fires. With itemCount 5 and the snapped position 4, isBottom is true.
        val snapView = snapHelper.findSnapView(this) ?: return
        val position = getPosition(snapView)
        listener?.onPageSelected(position, position == itemCount - 1)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // The value is stored before super runs because super recycles children during the scroll,
        // which fires the detach callback that reads drift.
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
