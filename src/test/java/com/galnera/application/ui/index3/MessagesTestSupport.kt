package com.galnera.application.ui.index3

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** A phone's screen, 1080 x 1920 pixels; tests that lay screens out run with it (@Config(qualifiers = PHONE)). */
const val PHONE = "w360dp-h640dp-xxhdpi"

/** Lays the whole window out at the screen's size now (weighted lists get their height only with exact sizes). */
fun layout(activity: Activity) = activity.window.decorView.apply {
    val screen = activity.resources.displayMetrics
    // Exact specs give weighted children real heights; unspecified specs would leave the lists
    // with none.
    measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
    // At PHONE this is 1080 x 1920: 360dp and 640dp at xxhdpi's factor of 3.
    layout(0, 0, screen.widthPixels, screen.heightPixels)
}

/** The activity's fragment of type T, searched through the nested fragments. */
inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
    allFragments(activity.supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull()
        ?: throw AssertionError("no ${T::class.simpleName}")

/**
 * Depth first, each parent before its children, so fragment<T> returns the first match in that
 * order.
 */
fun allFragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }
