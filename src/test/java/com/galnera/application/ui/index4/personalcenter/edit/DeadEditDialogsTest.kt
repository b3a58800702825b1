/*
 * Opens the profile edit screen with an empty id, calls one of its private dialog methods by
 * reflection and lays the window out. It then clicks in the dialog as a user would and checks the
 * backend user record. The tag test taps four tags and expects the fourth to be refused with a
 * limit message, the counter at 3/3 and three saved ids. The avatar test answers cancel and
 * expects real_status cleared with the avatar unchanged.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnera.application.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

/**
 * The tag dialog and the "not my face" avatar dialog of EditInfoActivity. Nothing in the app opens them, so
 * these tests open them the only way there is (their private methods) and then use them as a user would.
 */
class DeadEditDialogsTest : AppTest() {

    private fun openEdit(): EditInfoActivity {
        val edit = Robolectric.buildActivity(EditInfoActivity::class.java, Intent().putExtra("id", "")).setup().get()
        waitForHttp()
        return edit
    }

    /**
     * getDeclaredMethod with no parameter types finds only a no-argument method of that name and
     * throws if there is none.
     */
    private fun call(edit: EditInfoActivity, method: String) {
        EditInfoActivity::class.java.getDeclaredMethod(method).apply { isAccessible = true }.invoke(edit)
        waitForHttp()
        EditInfoTest.layout(edit.window.decorView)
    }

    @Test
    fun atMostThreeTagsArePickedAndSaved() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val edit = openEdit()
        call(edit, "showBiaoQianDialog")
        val root = edit.window.decorView
        for (tag in listOf("阳光", "可爱", "文艺", "吃货")) {
            var row: View = findText(root, tag)!!
            // Climbs from the text view to the RecyclerView's direct child, the row that takes the
            // click.
            while (row.parent !is RecyclerView) row = row.parent as View
            row.performClick()
            EditInfoTest.layout(root)
        }
        assertNotNull(findText(root, "个人标签不能选择超过3个"))
        assertTrue(screenText(root).contains("选择你的个性标签(3/3)"))
        findText(root, "确定")!!.performClick()
        waitForHttp()
        // Exactly three ids are saved, so the refused fourth tap added nothing.
        assertEquals("1,2,4", user["tag_ids"])
    }

    @Test
    fun sayingTheAvatarIsNotMineEndsRealPersonStatus() {
        val avatar = backend.url() + "cos/examplebucket-APPID/uploads/Picture/me.jpg"
        val user = signIn("gender" to 0, "birthday" to "1998-03-08", "avatar" to avatar, "real_status" to 1)
        val edit = openEdit()
        call(edit, "showNoRealPersonDialog")
        // Cancel is the answer that ends real-person status here, as the assertions below show.
        findText(edit.window.decorView, "取消")!!.performClick()
        waitForHttp()
        assertEquals(0, user["real_status"])
        // The avatar URL itself stays as it was.
        assertEquals(avatar, user["avatar"])
        assertNotNull(findText(edit.window.decorView, "已修改为非本人头像，真人认证已取消"))
    }
}
