package com.galnera.mylibrary.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** A ViewPager adapter over a fixed set of fragments; only the current one is resumed. */
class CustomFragmentPagerAdapter(private val fragments: Array<Fragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The pager calls getItem only when it holds no fragment for a position, so the array must
     * stay fixed.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
