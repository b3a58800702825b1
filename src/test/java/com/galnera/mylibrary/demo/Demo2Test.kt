package com.galnera.mylibrary.demo

import androidx.viewpager2.widget.ViewPager2
import com.galnera.mylibrary.R
import com.galnera.mylibrary.demo.fragment.Demo2Activity
import com.galnera.mylibrary.demo.pay.DemoPayActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

class Demo2Test : AppTest() {

    @Test
    fun tabsShowTheBackendListOnEachPage() {
        val activity = Robolectric.buildActivity(Demo2Activity::class.java).setup().get()
        waitForHttp()
        val decor = activity.window.decorView
        decor.measure(0, 0)
        decor.layout(0, 0, 1080, 1920)
        waitForHttp()
        assertEquals(true, screenText(activity).containsAll(listOf("content1", "content7", "示例1", "第3条示例内容")))
        activity.findViewById<ViewPager2>(R.id.view_pager2).currentItem = 3
        waitForHttp()
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.view_pager2).currentItem)
    }

    @Test
    fun paymentsAnswerUnpaid() {
        val activity = Robolectric.buildActivity(DemoPayActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.tv_wxpay).performClick()
        assertEquals("此处为测试用的空数据，无法直接调起微信", ShadowToast.getTextOfLatestToast())
        activity.findViewById<android.view.View>(R.id.tv_alipay).performClick()
        val deadline = System.currentTimeMillis() + 5000
        while (screenText(activity).none { it == "支付未完成" } && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, screenText(activity).contains("支付未完成"))
    }
}
