/*
 * Checks text greetings on ZhTextActivity against ProfileRoutes. An empty entry is refused while
 * the dialog stays open. A typed one is stored and listed. Deleting asks for confirmation and
 * leaves the list and the backend empty again.
 */
package com.galnera.application.ui.index4.zh

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.EditInfoTest
import com.galnera.application.ui.index4.zh.text.ZhTextActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest

/** 招呼设置 → 招呼文字: add and delete text greetings. */
class ZhTextTest : AppTest() {

    @Test
    fun textGreetingsAreAddedAndDeleted() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val screen = Robolectric.buildActivity(ZhTextActivity::class.java).setup().get()
        waitForHttp()
        EditInfoTest.layout(screen.window.decorView)
        assertTrue(screenText(screen).contains("暂无数据"))

        screen.findViewById<View>(R.id.btn_submit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming with no text is refused: a prompt shows and the dialog stays open for another
        // try.
        dialog.findViewById<View>(R.id.btn_right).performClick()
        waitForHttp()
        assertNotNull(findText(screen.window.decorView, "请输入招呼内容"))
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_content).setText("你好呀，交个朋友吧")
        dialog.findViewById<View>(R.id.btn_right).performClick()
        waitForHttp()
        EditInfoTest.layout(screen.window.decorView)
        assertTrue(screenText(screen).contains("你好呀，交个朋友吧"))
        val greetings = ProfileRoutes.greetings(backend.state, user["id"] as String)
        // The backend keeps exactly one greeting, whose content is the typed text.
        assertEquals(listOf("你好呀，交个朋友吧"), greetings.map { it["content"] })

        // 删除 asks first.
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // The delete button only opens a confirmation, and the greeting is removed by its 删除
        // button.
        assertTrue(screenText(confirm.window!!.decorView).contains("确定要删除吗？"))
        findText(confirm.window!!.decorView, "删除")!!.performClick()
        waitForHttp()
        EditInfoTest.layout(screen.window.decorView)
        // Both the stored greetings and the list are empty again.
        assertTrue(ProfileRoutes.greetings(backend.state, user["id"] as String).isEmpty())
        assertTrue(screenText(screen).contains("暂无数据"))
    }
}
