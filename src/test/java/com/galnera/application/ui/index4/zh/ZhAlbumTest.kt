/*
 * Checks the photo greeting album end to end. It picks an image through the picture selector's
 * result intent, confirms that the uploaded greeting holds exactly the picked bytes, then deletes
 * it through the confirmation dialog. Both the list on screen and ProfileRoutes' stored greetings
 * are checked after each step.
 */
package com.galnera.application.ui.index4.zh

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.EditInfoTest
import com.galnera.application.ui.index4.zh.album.ZhAlbumActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import java.io.File
import kotlin.random.Random

/** 招呼设置 → 招呼相册: add a photo greeting from the gallery (uploaded), delete it. */
class ZhAlbumTest : AppTest() {

    @Test
    fun aPickedPhotoBecomesAGreetingAndCanBeDeleted() {
        val user = signIn("gender" to 0, "birthday" to "1998-03-08")
        val screen = Robolectric.buildActivity(ZhAlbumActivity::class.java).setup().get()
        waitForHttp()
        // Lays out the decor view so the RecyclerView binds its rows and the empty text.
        EditInfoTest.layout(screen.window.decorView)
        assertTrue(screenText(screen).contains("暂无数据"))

        EditInfoTest.freshPictureSelector()
        screen.findViewById<View>(R.id.btn_submit).performClick()
        waitForHttp()
        findText(EditInfoTest.dialogOf(screen, "DialogSelectPhoto"), "从相册获取")!!.performClick()
        waitForHttp()
        // The gallery is opened for a result, and the request code must be
        // PictureConfig.CHOOSE_REQUEST for the screen to handle the reply.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, request.requestCode)
        // Random bytes let the later download be compared against exactly what was picked.
        val bytes = Random.nextBytes(4000)
        val photo = LocalMedia.generateLocalMedia(screen, File(screen.cacheDir, "hi.jpg").apply { writeBytes(bytes) }.path)
            .apply { mimeType = "image/jpeg" }
        // Replies as the picker would, with the chosen LocalMedia list under
        // EXTRA_RESULT_SELECTION.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(photo)))
        waitForHttp()
        EditInfoTest.layout(screen.window.decorView)

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        val greeting = ProfileRoutes.greetings(backend.state, user["id"] as String).single()
        // The picked photo is stored as a type 2 greeting whose content is the uploaded file's
        // URL.
        assertEquals(2, greeting["type"])
        // Downloading that URL shows the upload stored the picked bytes unchanged.
        OkHttpClient().newCall(Request.Builder().url(greeting["content"] as String).build()).execute().use {
            assertArrayEquals(bytes, it.body()!!.bytes())
        }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        // 删除 in the confirmation dialog performs the delete.
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")!!.performClick()
        waitForHttp()
        EditInfoTest.layout(screen.window.decorView)
        assertTrue(ProfileRoutes.greetings(backend.state, user["id"] as String).isEmpty())
        assertTrue(screenText(screen).contains("暂无数据"))
    }
}
