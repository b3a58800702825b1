/*
 * Checks the invite screens. invitee plants users linked to an inviter through intro_uid and gives
 * them gift money. open builds an activity, and settle lets requests answer and lays it out at an
 * exact phone size, twice. InviteActivity2 shows the code, earnings, counts and invitee list, and
 * its share dialog copies, saves and reports that WeChat is not installed. InviteActivity ranks
 * inviters and lists my invitees in two tabs. Across the asserts, each 2000 an invitee earns shows
 * as 10 for the inviter.
 */
package com.galnera.application.ui.index4.invite

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.WalletRoutes
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

/** Invite page, share poster, the tabbed invite page. */
class InviteTest : AppTest() {

    /** A user who signed up with [inviter]'s code today and earned [cents] from gifts since. */
    private fun invitee(inviter: Map<String, Any?>, nickname: String, cents: Long): MutableMap<String, Any> {
        // The phone number grows with the user count, so invitees never collide.
        val user = backend.state.newUser("1370000" + (1000 + backend.state.users.size))
        user["nickname"] = nickname
        user["gender"] = 0
        // Links the new user to the inviter; the counts and earnings asserted below follow this
        // field.
        user["intro_uid"] = inviter["id"]!!
        // Money is added only when positive, so a zero invitee still counts but earns nothing.
        if (cents > 0) WalletRoutes.addMoney(backend.state, user, cents, "gift", "收到礼物")
        return user
    }

    private fun <T : android.app.Activity> open(type: Class<T>): T {
        val activity = Robolectric.buildActivity(type).setup().get()
        settle(activity)
        return activity
    }

    /** Lets requests answer and lays the screen out at phone size (the pager's fragments load once laid out). */
    private fun settle(activity: android.app.Activity) {
        // Two rounds, because requests from fragments created by the first layout answer in the
        // second.
        repeat(2) {
            waitForHttp()
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            // Exact specs give the pager a real 1080×1920 size, unlike a measure with zero specs.
            val exactly = View.MeasureSpec.EXACTLY
            activity.window.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly))
                layout(0, 0, 1080, 1920)
            }
        }
    }

    @Test
    fun invitePageShowsCodeEarningsAndInvitees() {
        val me = signIn("gender" to 1)
        invitee(me, "小美", 2000)
        invitee(me, "小丽", 0)
        val activity = open(InviteActivity2::class.java)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals(me["id"], text(R.id.tv_invite_code))
        // 小美's 2000 shows as 10 for today; both invitees count this week and overall.
        assertEquals("10", text(R.id.tv_this_day))
        assertEquals("2", text(R.id.tv_week_number))
        assertEquals("2", text(R.id.tv_all_week_number))
        assertTrue(text(R.id.tv_desc1), text(R.id.tv_desc1).contains("10%"))
        val shown = screenText(activity.findViewById<View>(R.id.recyclerView))
        assertTrue(shown.toString(), shown.containsAll(listOf("小美", "10", "小丽", "0")))
    }

    @Test
    fun lastWeeksInviteesAndEarningsCountApart() {
        val me = signIn("gender" to 1)
        val wallet = WalletRoutes.wallet(backend.state)
        val now = wallet.clock
        // The first invitee's earnings are stamped a week back while the clock is shifted.
        wallet.clock = java.time.Clock.offset(now, java.time.Duration.ofDays(-7))
        // createtime is in seconds, 7 × 86400 seconds before now, so the sign-up falls in last
        // week.
        invitee(me, "上周的", 2000)["createtime"] = System.currentTimeMillis() / 1000 - 7 * 86400
        wallet.clock = now
        invitee(me, "本周的", 6000)
        val activity = open(InviteActivity2::class.java)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // 6000 earned this week shows as 30, and last week's 2000 as 10.
        assertEquals(listOf("30", "10"), listOf(text(R.id.tv_this_day), text(R.id.tv_last_day)))
        // One invitee this week, one last week, two in all.
        assertEquals(listOf("1", "1", "2"), listOf(text(R.id.tv_week_number), text(R.id.tv_last_week_number), text(R.id.tv_all_week_number)))
    }

    @Test
    fun sharePosterCopiesTheLinkSavesAndWeChatIsNotInstalled() {
        signIn("gender" to 1)
        val activity = open(InviteActivity2::class.java)
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        // The share sheet is found by its fragment tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("showShareDialog") as DialogFragment
        val view = dialog.dialog!!.window!!.decorView
        view.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // The backend's three posters fill the gallery; the spinner is gone.
        val banner = view.findViewById<com.youth.banner.Banner<*, *>>(R.id.banner)
        assertEquals(3, banner.realCount)
        assertEquals(View.GONE, view.findViewById<View>(R.id.progress).visibility)

        // Without an invite link, 复制链接 copies the shown poster's address.
        findText(view, "复制链接")!!.performClick()
        waitForHttp()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        // With no invite link, the address of poster 1 under the backend URL is copied.
        assertEquals(backend.url() + "static/poster/1.png", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf("已复制"), screenText(ShadowToast.getLatestToast().view!!))

        // The WeChat buttons are hidden in this build; their share path answers that WeChat is not installed.
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_wx).visibility)
        // The click goes through even though the button is hidden.
        view.findViewById<View>(R.id.ll_wx).performClick()
        waitForHttp()
        assertEquals(listOf("微信未安装"), screenText(ShadowToast.getLatestToast().view!!))
    }

    @Test
    fun savingThePosterWritesItToTheAlbum() {
        signIn("gender" to 1)
        val activity = open(InviteActivity2::class.java)
        activity.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        val dialog = activity.supportFragmentManager.findFragmentByTag("showShareDialog") as DialogFragment
        findText(dialog.dialog!!.window!!.decorView, "保存图片")!!.performClick()
        waitForHttp()
        assertTrue(findText(activity.window.decorView, "保存成功") != null)
        // Saving closes the dialog; a dialog already gone counts as not showing.
        assertEquals(false, dialog.dialog?.isShowing ?: false)
        activity.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(android.provider.MediaStore.Images.Media.DISPLAY_NAME), null, null, null)!!.use {
            // Only the first album row is checked for its name.
            assertTrue(it.moveToFirst())
            assertEquals("invite_image.jpg", it.getString(0))
        }
    }

    @Test
    fun tabbedInvitePageRanksInvitersAndListsMine() {
        val me = signIn("gender" to 1)
        me["nickname"] = "我自己"
        invitee(me, "小美", 4000)
        invitee(me, "小丽", 0)
        // Another inviter with a single invitee.
        val other = backend.state.newUser("13600000001").apply { put("nickname", "推广达人") }
        invitee(other, "小红", 12000)
        val activity = open(InviteActivity::class.java)
        assertEquals(me["id"], activity.findViewById<TextView>(R.id.tv_invite_code).text.toString())

        // 邀请收益: inviters ranked by what their invitees earned them (gold).
        val ranking = screenText(activity.supportFragmentManager.fragments[0].requireView())
        // 推广达人's one invitee earned 12000, shown as ￥60. Mine earned 4000 and 0, shown as ￥20. The
        // ranking follows earnings, not invitee count.
        assertEquals(listOf("推广达人", "已邀请好友1人", "￥60", "我自己", "已邀请好友2人", "￥20"), ranking)

        // 我的邀请: my invitees with what each earned me.
        findText(activity.window.decorView, "我的邀请")!!.performClick()
        settle(activity)
        val mine = screenText(activity.supportFragmentManager.fragments[1].requireView())
        // Each of my invitees with today's date and what they earned me: 4000 shows as 20, 0 as 0.
        assertEquals(listOf("小美", today(), "20", "小丽", today(), "0"), mine)
    }

    @Test
    fun placesAfterTheMedalsShowTheirRankCountedFromOne() {
        signIn("gender" to 1)
        // Four inviters; 达人k's invitee earns 1000 × (5 − k), that is 4000, 3000, 2000 and 1000. So
        // 达人4 comes fourth with ￥5.
        for (k in 1..4) invitee(backend.state.newUser("1360000000$k").apply { put("nickname", "达人$k") }, "小$k", 1000L * (5 - k))
        val activity = open(InviteActivity::class.java)
        val ranking = screenText(activity.supportFragmentManager.fragments[0].requireView())
        // Only the last four texts are checked: fourth place shows its rank as the text 4.
        assertEquals(listOf("达人4", "已邀请好友1人", "￥5", "4"), ranking.takeLast(4))
    }

    /**
     * ISO date in Asia/Shanghai, the zone the list's dates are compared in.
     */
    private fun today() = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).toString()
}
