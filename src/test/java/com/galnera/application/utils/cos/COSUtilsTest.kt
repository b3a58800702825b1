/*
 * Exercises the cloud upload helper against the test backend. uploadToCloud first fetches a
 * temporary key using the token set in EasyConfig, and upload then sends each file. The Recorder
 * logs every state, progress report and result in arrival order. One test checks that two files
 * land and are served back with their content types and exact bytes. The other checks both
 * refusals: no key without a login, and a forged key rejected during the transfer. The token is a
 * global parameter, so signOut removes it after every test.
 */
package com.galnera.application.utils.cos

import com.galnera.mylibrary.demo.activity.DemoActivity
import com.hjq.http.EasyConfig
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.transfer.TransferState
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest
import java.io.File
import kotlin.random.Random

class COSUtilsTest : AppTest() {

    /** Everything the upload reported, in order. */
    private class Recorder : COSUtils.UploadCallback {
        /**
         * State names and callback outcomes in arrival order; the refusal test compares this list
         * whole.
         */
        val events = mutableListOf<String>()
        /**
         * Each success stores a copy of the URL list, so later changes to the list passed in
         * cannot alter what was recorded.
         */
        val successes = mutableListOf<List<String>>()
        /**
         * Keeps only the newest (complete, target) pair; after both files it should read 150000 +
         * 40000 = 190000 of 190000.
         */
        var lastProgress = 0L to 0L
        override fun onProgress(complete: Long, target: Long) { lastProgress = complete to target }
        override fun onSuccess(uploadedUrls: List<String>) { successes.add(uploadedUrls.toList()); events.add("success") }
        override fun onError(apiException: Throwable?) { events.add("error: ${apiException?.message}") }
        override fun onFail(request: CosXmlRequest?, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
            // The service exception's message is preferred, with the client exception's as the
            // fallback.
            events.add("fail: ${serviceException?.message ?: clientException?.message}")
        }
        override fun onStateChanged(state: TransferState) { events.add(state.name) }
    }

    /**
     * Supplies the cache directory for the test files and the activity arguments of the upload
     * calls.
     */
    private val activity = Robolectric.buildActivity(DemoActivity::class.java).setup().get()

    /**
     * Writes the bytes to a cache file and wraps its path and MIME type in the picker's media
     * type, which the uploader takes as input.
     */
    private fun media(name: String, mime: String, bytes: ByteArray) = LocalMedia().apply {
        realPath = File(activity.cacheDir, name).apply { writeBytes(bytes) }.path
        mimeType = mime
    }

    /**
     * Blocking GET with a fresh OkHttp client, so the download does not go through EasyHttp's
     * settings.
     */
    private fun get(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()

    @After
    fun signOut() {
        // Removing the global token keeps a later test from starting signed in.
        EasyConfig.getInstance().removeParam("token")
    }

    @Test
    fun uploadedFilesAreServedAtTheReturnedUrls() {
        EasyConfig.getInstance().addParam("token", "user-token-7")
        // Random content, so a byte-for-byte match below shows the served object is the one
        // uploaded.
        val photo = Random.nextBytes(150_000)
        val video = Random.nextBytes(40_000)
        val recorder = Recorder()

        COSUtils.getInstance().uploadToCloud(activity, activity,
            listOf(media("photo 1.jpg", "image/jpeg", photo), media("clip.mp4", "video/mp4", video)), recorder)
        waitForHttp()

        // One success, once both files are stored, with their URLs in the files' order.
        assertEquals(1, recorder.successes.size)
        assertEquals(2, recorder.successes[0].size)
        // One COMPLETED state per file, although success is reported only once.
        assertEquals(2, recorder.events.count { it == "COMPLETED" })
        assertEquals(190_000L to 190_000L, recorder.lastProgress)
        val (photoUrl, videoUrl) = recorder.successes[0]
        // Only the photo's folder is fixed; the video keeps its file name in its key.
        assertTrue(photoUrl, photoUrl.startsWith(backend.url() + "cos/examplebucket-APPID/uploads/Picture/"))
        assertTrue(videoUrl, videoUrl.endsWith("/uploads/Video/clip.mp4"))
        get(photoUrl).use {
            assertEquals("image/jpeg", it.header("Content-Type"))
            assertArrayEquals(photo, it.body()!!.bytes())
        }
        get("$videoUrl?x-oss-process=video/snapshot").use {
            // Even with the snapshot query appended, the backend answers with the stored video and
            // its type.
            assertEquals("video/mp4", it.header("Content-Type"))
            assertArrayEquals(video, it.body()!!.bytes())
        }
    }

    @Test
    fun refusedKeyOrSignatureEndsInTheFailureCallbacks() {
        val recorder = Recorder()
        val photo = media("a.jpg", "image/jpeg", byteArrayOf(1, 2, 3))

        // Not signed in: the backend refuses the temporary key and nothing is uploaded.
        COSUtils.getInstance().uploadToCloud(activity, activity, listOf(photo), recorder)
        waitForHttp()
        // A single error event and no transfer states: the key request failed before any upload
        // began.
        assertEquals(listOf("error: 请先登录"), recorder.events)

        // A key the backend never issued: the upload itself is refused.
        recorder.events.clear()
        // Seconds since the epoch, the unit of the key's start and expiry passed below.
        val now = System.currentTimeMillis() / 1000
        // Skips the key request and passes a key the backend never issued, valid for 60 seconds
        // from now.
        COSUtils.getInstance().upload(activity, "AKIDforged", "secret", "session", now, now + 60, listOf(photo), recorder)
        waitForHttp()
        // The transfer starts and then fails, and the fail message carries the backend's reason.
        assertEquals(listOf("WAITING", "IN_PROGRESS", "FAILED", "fail: unknown temporary key"), recorder.events)
        assertTrue(backend.state.cosObjects.isEmpty())
    }
}
