/*
 * Checks the 我的 tab of MainActivity against the test backend: the header with the user's counters,
 * the VIP button text, the menu rows (which differ for men and women) and the invite-code dialog.
 * mineTab() starts MainActivity on index 3 through the package's start(), which waits for requests
 * and lays out, and returns the tab's view. Each test signs in its users first; in the first test
 * the tab shows the last one signed in. backendPost calls set up follows and profile views before
 * the screen opens.
 */
package com.galnera.application.ui.index4

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import com.galnera.application.ui.index0.viewme.ViewMeActivity
import com.galnera.application.ui.index4.dailydata.DailyDataActivity
import com.galnera.application.ui.index4.like.LikeMeActivity
import com.galnera.application.ui.index4.like.MyLikeActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.personalcenter.edit.EditInfoActivity
import com.galnera.application.ui.index4.personalcenter.shouhu.ShouHuActivity2
import com.galnera.application.ui.index4.setting.SettingActivity
import com.galnera.application.ui.index4.setting.zhuanqian.ZhuanQianActivity
import com.galnera.application.ui.index4.vip.VipActivity
import com.galnera.application.ui.index4.zh.ZhSettingActivity
import com.galnera.application.ui.main.MainActivity
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** The 我的 tab and entering an inviter's code from its menu. */
class Index4FragmentTest : AppTest() {

    private fun mineTab(): Pair<MainActivity, View> {
        val main = start(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("index", 3))
        // Only top-level fragments are searched, so Index4Fragment must be added directly to
        // MainActivity.
        val tab = main.supportFragmentManager.fragments.first { it is Index4Fragment }.requireView()
        return main to tab
    }

    private fun menu(tab: View) = tab.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * 守护爱的人 is dropped from the menu's texts, so the comparisons see only the other texts.
     */
    private fun menuTitles(tab: View) = screenText(menu(tab)).filter { it != "守护爱的人" }

    @Test
    fun showsTheUserWithCountersAndTheMenForMen() {
        val fan = signIn("gender" to 0)
        val liked = signIn("gender" to 0)
        val me = signIn("gender" to 1, "nickname" to "阿明")
        backendPost("api/userfollow/follow_one", fan["token"] as String, "follow_uid" to me["id"] as String)
        backendPost("api/usercenter/getuserinfo", fan["token"] as String, "uid" to me["id"] as String)
        backendPost("api/userfollow/follow_one", me["token"] as String, "follow_uid" to liked["id"] as String)

        val (_, tab) = mineTab()
        assertEquals("阿明", tab.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("ID：u" + me["id"], tab.findViewById<TextView>(R.id.tv_id).text.toString())
        assertEquals(listOf("1", "1", "1"), listOf(R.id.tv_follows, R.id.tv_fans, R.id.tv_view_me)
            .map { tab.findViewById<TextView>(it).text.toString() })
        // A non-VIP man sees 立即开通 and the four men's rows. Loading the tab also stores show_alipay
        // as true in MMKV.
        assertEquals("立即开通", tab.findViewById<TextView>(R.id.btn_vip).text.toString())
        assertEquals(listOf("我的守护", "填邀请码", "在线客服", "设置"), menuTitles(tab))
        assertTrue(MMKV.defaultMMKV().decodeBool("show_alipay", false))
    }

    @Test
    fun tilesAndTheWomensMenuOpenTheirScreens() {
        // A VIP woman gets 查看特权 on the VIP button and a menu that includes 招呼设置, 收费设置 and 每日数据.
        val me = signIn("gender" to 0, "is_vip" to 1)
        val (main, tab) = mineTab()
        assertEquals("查看特权", tab.findViewById<TextView>(R.id.btn_vip).text.toString())

        // Runs the tap, then takes the next intent the activity started. A null means the tap
        // opened nothing; otherwise the class name must match type.
        fun opens(type: Class<out Activity>, tap: () -> Unit): Intent {
            tap()
            val started = shadowOf(main).nextStartedActivity ?: throw AssertionError("nothing started for ${type.simpleName}")
            assertEquals(type.name, started.component!!.className)
            return started
        }
        fun tile(id: Int) = { tab.findViewById<View>(id).performClick(); Unit }
        fun row(title: String) = { tapListRow(menu(tab), title) }

        // The personal centre opens with an empty chatId. The guard list gets the user's own id,
        // and 在线客服 opens a chat whose chatName is 在线客服.
        assertEquals("", opens(PersonalCenterActivity::class.java, tile(R.id.ll_personal_center)).getStringExtra("chatId"))
        opens(EditInfoActivity::class.java, tile(R.id.tv_edit_info))
        opens(MyLikeActivity::class.java, tile(R.id.ll_focus))
        opens(LikeMeActivity::class.java, tile(R.id.ll_fans))
        opens(ViewMeActivity::class.java, tile(R.id.ll_view_me))
        opens(VipActivity::class.java, tile(R.id.btn_vip))
        assertEquals(me["id"], opens(ShouHuActivity2::class.java, row("我的守护")).getStringExtra("id"))
        opens(ZhSettingActivity::class.java, row("招呼设置"))
        opens(ZhuanQianActivity::class.java, row("收费设置"))
        opens(DailyDataActivity::class.java, row("每日数据"))
        opens(SettingActivity::class.java, row("设置"))
        assertEquals("在线客服", opens(TUIC2CChatActivity::class.java, row("在线客服")).getStringExtra("chatName"))
    }

    @Test
    fun enteringTheInvitersCodeBindsAndDropsTheMenuEntry() {
        val inviter = signIn("gender" to 0)
        val me = signIn("gender" to 1)
        val (main, tab) = mineTab()
        tapListRow(menu(tab), "填邀请码")
        // The dialog's field is reached through the activity's decor view, and the inviter's id
        // serves as the code.
        main.window.decorView.findViewById<EditText>(R.id.et_invite_code).setText(inviter["id"] as String)
        main.window.decorView.findViewById<View>(R.id.tv_ok).performClick()
        waitForHttp()
        layout(main)

        // The map from signIn is read after the request, and the assertion expects it to carry the
        // backend's new intro_uid.
        assertEquals(inviter["id"], me["intro_uid"])
        assertFalse(menuTitles(tab).contains("填邀请码"))
        // One idle second lets the dialog close. The null-safe check treats a removed view the
        // same as a hidden one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(main.window.decorView.findViewById<View>(R.id.et_invite_code)?.isShown == true)
    }

    @Test
    fun anEmptyOrUnknownCodeIsRefused() {
        val me = signIn("gender" to 1)
        val (main, tab) = mineTab()
        tapListRow(menu(tab), "填邀请码")
        val ok = main.window.decorView.findViewById<View>(R.id.tv_ok)
        // An empty field is refused without a request, so only the looper is idled before the tip
        // is read.
        ok.performClick()
        idle()
        assertTrue(screenText(main).contains("请输入邀请码"))

        // No user has this id, so the backend refuses it. intro_uid stays null and the menu keeps
        // 填邀请码.
        main.window.decorView.findViewById<EditText>(R.id.et_invite_code).setText("99999999")
        ok.performClick()
        waitForHttp()
        assertTrue(screenText(main).contains("邀请码不存在"))
        assertEquals(null, me["intro_uid"])
        assertTrue(menuTitles(tab).contains("填邀请码"))
    }
}
