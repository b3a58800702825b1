/*
 * Drives the account-and-security screen and the two-step account deletion against the test
 * backend. The user fields passed to signIn decide each row's label and whether a click copies,
 * opens nothing, or opens a binding or verification screen. Deletion goes from the reason list, to
 * the confirm screen, to a confirmation dialog. Only the dialog's button sends the request. The
 * test checks both sides: whether the user is gone from backend.state, the app's token, and
 * whether the login screen was started.
 */
package com.galnera.application.ui.index4.setting.accountsecurity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.authenticationcenter.realname.RealNameActivity
import com.galnera.application.ui.index4.login.LoginActivity
import com.galnera.application.ui.index4.setting.accountsecurity.accountdelete.AccountDeleteActivity
import com.galnera.application.ui.index4.setting.accountsecurity.accountdelete.AccountDeleteCfmActivity
import com.galnera.application.ui.index4.setting.accountsecurity.mobilebind.MobileBindActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

/** Account and security (the bindings it shows and where its rows lead) and account deletion. */
class AccountSecurityTest : AppTest() {

    /**
     * The screen fills its labels from a request, so every check waits for pending HTTP first.
     */
    private fun open(): AccountSecurityActivity {
        val activity = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        waitForHttp()
        return activity
    }

    private fun label(activity: AccountSecurityActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheBindingsAndCopiesTheBoundMobile() {
        // With these fields, the real-name row should read "已认证" and the Alipay row "已绑定". No bank
        // field is set, so the bank row stays "未绑定".
        val user = signIn("gender" to 1, "idcard_status" to 1, "alipay_account" to "a@example.com")
        val activity = open()
        assertEquals(user["mobile"], label(activity, R.id.tv_mobile_bind))
        assertEquals("已认证", label(activity, R.id.tv_real_name))
        assertEquals("已绑定", label(activity, R.id.tv_alipay_bind))
        assertEquals("未绑定", label(activity, R.id.tv_bank_bind))
        // The WeChat binding row is expected to be hidden whatever the user's bindings are.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_wechat_bind).visibility)

        // When a mobile is already bound, clicking its row copies the number to the clipboard
        // instead of opening the binding screen.
        activity.findViewById<View>(R.id.ll_mobile_bind).performClick()
        assertEquals(user["mobile"], ClipboardUtils.getText().toString())
        activity.findViewById<View>(R.id.ll_real_name).performClick()
        // A verified user's real-name row starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.btn_account_delete).performClick()
        assertEquals(AccountDeleteActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unboundRowsLeadToBindingAndVerification() {
        // An empty mobile counts as unbound, so this row should open MobileBindActivity rather
        // than copy.
        signIn("gender" to 1, "mobile" to "")
        val activity = open()
        assertEquals("未绑定", label(activity, R.id.tv_mobile_bind))
        assertEquals("未认证", label(activity, R.id.tv_real_name))
        activity.findViewById<View>(R.id.ll_mobile_bind).performClick()
        assertEquals(MobileBindActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.ll_real_name).performClick()
        assertEquals(RealNameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun deletingTheAccountRemovesItAndSignsOut() {
        val user = signIn("gender" to 1)
        val reasons = Robolectric.buildActivity(AccountDeleteActivity::class.java).setup().get()
        // The RecyclerView only creates child rows after a measure and layout pass. Without it,
        // childCount would be 0 and the list check would compare an empty list.
        reasons.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val list = reasons.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("想换个新账号", "没有聊得来的", "不想玩了", "其他原因"),
            (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_title)).text.toString() })
        // This selects the third reason. The second layout pass below is needed so the rows rebind
        // and show their new check icons.
        list.getChildAt(2).performClick()
        reasons.window.decorView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val checks = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.iv_check) }
        // Only the chosen row (index 2) shows my_set_gou1. The others, for example index 0, keep
        // my_set_gou0.
        assertEquals(R.mipmap.my_set_gou1, shadowOf(checks[2].drawable).createdFromResId)
        assertEquals(R.mipmap.my_set_gou0, shadowOf(checks[0].drawable).createdFromResId)
        reasons.findViewById<View>(R.id.btn_submit).performClick()
        val next = shadowOf(reasons).nextStartedActivity
        assertEquals(AccountDeleteCfmActivity::class.java.name, next.component!!.className)

        // The confirm screen is built from the exact intent the reason screen started, so it
        // receives whatever that intent carries.
        val confirm = Robolectric.buildActivity(AccountDeleteCfmActivity::class.java, next).setup().get()
        val submit = confirm.findViewById<View>(R.id.btn_submit)
        submit.performClick()
        // Idling the main looper lets the confirmation dialog appear. The next line proves that
        // the page button alone deletes nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(backend.state.users.containsKey(user["id"]))
        // The page button is passed as the exception because the dialog's button shows the same
        // text "确认注销".
        dialogButton(confirm.window.decorView, "确认注销", submit)!!.performClick()
        waitForHttp()
        assertFalse(backend.state.users.containsKey(user["id"]))
        // On success the app's token is emptied. The login screen is started through the
        // application, so its shadow is the one that records it.
        assertEquals("", MyApplication.getInstance().token)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aRefusedDeletionKeepsTheAccountAndSaysWhy() {
        val user = signIn("gender" to 1)
        // Dropping the token from the backend makes the server refuse the request while the app
        // still holds the token.
        backend.state.tokens.remove(user["token"])
        val confirm = Robolectric.buildActivity(AccountDeleteCfmActivity::class.java).setup().get()
        val submit = confirm.findViewById<View>(R.id.btn_submit)
        submit.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        dialogButton(confirm.window.decorView, "确认注销", submit)!!.performClick()
        waitForHttp()
        assertTrue(backend.state.users.containsKey(user["id"]))
        // The refusal text "请先登录" is shown on the screen. The user stays in backend.state, the
        // local token is unchanged and no login screen is started.
        assertNotNull(findText(confirm.window.decorView, "请先登录"))
        assertEquals(user["token"], MyApplication.getInstance().token)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /** The shown view with this text other than [except] (the dialog's button, not the page's). */
    private fun dialogButton(view: View, text: String, except: View): View? {
        // isShown skips views that are hidden or inside hidden parents.
        if (view !== except && view is TextView && view.text.toString() == text && view.isShown) return view
        // The search is depth-first in child order, and the first match found is returned.
        if (view is ViewGroup) for (i in 0 until view.childCount) dialogButton(view.getChildAt(i), text, except)?.let { return it }
        return null
    }
}
