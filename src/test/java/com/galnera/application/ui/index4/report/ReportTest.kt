/*
 * Files a report with two pictures against another user. One account is signed in only to supply
 * the reported id for ReportActivity's "id" extra. The test picks a reason row and types feedback,
 * then feeds two generated JPEG files back as the selector's result and submits. The backend must
 * hold exactly one report with type_id "4" and two image URLs, each ending in an object key stored
 * on the fake COS. The screen must finish.
 */
package com.galnera.application.ui.index4.report

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.ProfileRoutes
import com.galnera.application.R
import com.galnera.application.ui.index4.layout
import com.galnera.application.ui.index4.start
import com.galnera.application.ui.index4.tapListRow
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest
import java.io.File
import java.time.Duration

/** A report with pictures (as the short-video page opens ReportActivity directly with the user's id). */
class ReportTest : AppTest() {

    @Test
    fun picturesAreUploadedAndSentWithTheReport() {
        // Only the id of this user is used, as the reported account.
        val them = signIn("gender" to 0)
        signIn("gender" to 1)
        val report = start(ReportActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ReportActivity::class.java).putExtra("id", them["id"] as String))
        // PictureSelector takes a click in its first 600 ms as a double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Picks this reason row, which must arrive at the backend as type_id "4".
        tapListRow(report.findViewById(R.id.rv_report), "广告营销")
        report.findViewById<EditText>(R.id.et_feedback).setText("发广告")

        val pictures = report.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 0 of the picture grid starts the selector; the test fails with its own message
        // if nothing was launched.
        pictures.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = shadowOf(report).nextStartedActivityForResult ?: throw AssertionError("no picture selector")
        val picked = listOf("a.jpg", "b.jpg").map { name ->
            val file = File(report.cacheDir, name).apply { writeBytes(ByteArray(3000) { (it * 7).toByte() }) }
            // Width and height are set by hand for these generated files.
            LocalMedia.generateLocalMedia(report, file.path).apply { mimeType = "image/jpeg"; width = 720; height = 1280 }
        }
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(picked)))
        // Lays the screen out so the grid shows the picked pictures and the submit button can be
        // clicked.
        layout(report)
        report.findViewById<android.view.View>(R.id.btn_submit).performClick()
        waitForHttp()
        // The second wait after a one-second idle covers any work posted after the uploads, such
        // as the report request itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitForHttp()

        // `single()` fails if zero or more than one report was filed.
        val filed = ProfileRoutes.reports(backend.state).single()
        assertEquals("4", filed["type_id"])
        val images = (filed["images"] as String).split(",")
        assertEquals(2, images.size)
        // Each sent URL must end with a key the fake COS stored, so every image was uploaded
        // before the report was sent.
        images.forEach { url -> assertTrue(url, backend.state.cosObjects.keys.any { url.endsWith(it) }) }
        assertTrue(report.isFinishing)
    }
}
