/*
 * Adds a picture to the demo grid by answering the gallery request the way the system would. The
 * test taps the grid's only cell, waits out the selector's double-click guard and chooses 从相册获取.
 * It then feeds the recorded request a result holding one image and checks that the grid grew by
 * one cell.
 */
package com.galnera.mylibrary.demo

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.galnera.mylibrary.R
import com.galnera.mylibrary.demo.pictureselect.DemoPictureSelectActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testsupport.AppTest

class PictureSelectTest : AppTest() {

    @Test
    fun picturesPickedFromTheGalleryFillTheGrid() {
        val activity = Robolectric.buildActivity(DemoPictureSelectActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        // One cell before anything is picked, two after the result is received.
        assertEquals(1, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitForHttp()
        // PictureSelector ignores a click within a second of the clock's start as a double click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        tapRow(activity, "从相册获取")
        val request = shadowOf(activity).nextStartedActivityForResult
        // The request code is checked so the result below goes back to this request.
        assertEquals(188, request.requestCode)
        // The picked entry needs a MIME type to count as an image.
        val picked = arrayListOf(LocalMedia.generateLocalMedia(activity, "/sdcard/DCIM/a.jpg").apply { mimeType = "image/jpeg" })
        // Delivers RESULT_OK with the selection list to the activity's result handling, as the
        // picker screen would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked))
        waitForHttp()
        assertEquals(2, grid.adapter!!.itemCount)
    }
}
