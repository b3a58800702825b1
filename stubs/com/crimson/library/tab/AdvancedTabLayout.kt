// Stand-in for crimson's AdvancedTabLayout: a row of clickable title tabs bound to a ViewPager2 of fragments.
package com.crimson.library.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

class AdvancedTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleViews = mutableListOf<TextView>()
    private var viewPager: ViewPager2? = null
    private var selectListener: ((Int) -> Unit)? = null
    private var scrollListener: ((Int, Float, Int) -> Unit)? = null
    private var stateListener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Sets a fragment adapter on [pager] and shows one tab per title; a null activity falls back to the view's context. */
    fun setViewPager2(pager: ViewPager2, activity: FragmentActivity?, fragments: List<Fragment>, titles: List<String>) {
        val host = activity ?: context as FragmentActivity
        val pages = fragments.toList()
        viewPager = pager
        pager.adapter = object : FragmentStateAdapter(host) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        removeAllViews()
        titleViews.clear()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                val pad = (10 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener { pager.currentItem = index }
            }
            titleViews.add(tab)
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showSelected(position)
                selectListener?.invoke(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                scrollListener?.invoke(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                stateListener?.invoke(state)
            }
        })
        showSelected(pager.currentItem)
    }

    fun setViewPage2ScrollListener(
        select: (Int) -> Unit,
        scroll: (Int, Float, Int) -> Unit,
        stateChanged: (Int) -> Unit
    ) {
        selectListener = select
        scrollListener = scroll
        stateListener = stateChanged
    }

    // The same call under the argument names MoneyHistoryActivity uses; the nullable types only keep
    // the overloads apart (positional calls pick the non-null overload above).
    @JvmName("setViewPage2ScrollListenerTriggers")
    fun setViewPage2ScrollListener(
        selectTrigger: ((Int) -> Unit)?,
        scrollTrigger: ((Int, Float, Int) -> Unit)?,
        scrollStateTrigger: ((Int) -> Unit)?
    ) {
        selectListener = selectTrigger
        scrollListener = scrollTrigger
        stateListener = scrollStateTrigger
    }

    // The same call under the argument names Index0Fragment uses.
    @JvmName("setViewPage2ScrollListenerListeners")
    fun setViewPage2ScrollListener(
        selectListener: ((Int) -> Unit)?,
        scrollListener: (Int, Float, Int) -> Unit,
        pageStateListener: ((Int) -> Unit)?
    ) {
        this.selectListener = selectListener
        this.scrollListener = scrollListener
        stateListener = pageStateListener
    }

    /** Number of pages kept alive on each side of the current one. */
    fun setViewPager2ItemCacheSize(size: Int) {
        viewPager?.offscreenPageLimit = if (size > 0) size else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
    }

    fun getTitleView(index: Int): TextView? = titleViews.getOrNull(index)

    private fun showSelected(position: Int) {
        titleViews.forEachIndexed { index, tab ->
            val selected = index == position
            tab.isSelected = selected
            tab.setTextColor(if (selected) Color.parseColor("#333333") else Color.parseColor("#999999"))
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 17f else 15f)
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
