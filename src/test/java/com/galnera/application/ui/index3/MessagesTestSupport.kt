package com.galnera.application.ui.index3

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Lays the whole window out at a phone's size (weighted lists get their height only with exact sizes). */
fun layout(activity: Activity) = activity.window.decorView.apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}

/** The activity's fragment of type T, searched through the nested fragments. */
inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
    allFragments(activity.supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull()
        ?: throw AssertionError("no ${T::class.simpleName}")

fun allFragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }
