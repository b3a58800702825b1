/*
 * Sends EasyHttp requests to the test backend through a minimal IRequestApi and a hand-made
 * LifecycleOwner, recording the listener's callbacks as strings. A success, a backend refusal, an
 * unknown path and an unreachable server must each give start, then succeed or fail, then end. A
 * request whose owner is destroyed before the answer arrives must give no callbacks at all.
 */
package com.galnera.mylibrary.net

import androidx.lifecycle.Lifecycle
import backend.Backend
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.galnera.mylibrary.demo.activity.DemoViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testsupport.AppTest

/** The app's requests to its backend: answers as HttpBaseData, refusals and lost connections as failures. */
class EasyHttpTest : AppTest() {

    /**
     * Stores callback names in order, plus the last result and the last error.
     */
    private class Recorder : OnHttpListener<Any> {
        val events = mutableListOf<String>()
        var data: Any? = null
        var error: Exception? = null
        override fun onSucceed(result: Any) { events.add("succeed"); data = result }
        override fun onFail(e: Exception) { events.add("fail"); error = e }
        override fun onStart(call: okhttp3.Call) { events.add("start") }
        override fun onEnd(call: okhttp3.Call) { events.add("end") }
    }

    /**
     * Supplies only the path; the server base comes from EasyConfig.
     */
    private class PathApi(private val path: String) : IRequestApi {
        override fun getApi() = path
    }

    /**
     * Starts RESUMED so answers are delivered; the last test moves it to DESTROYED.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun answerComesBackAsHttpBaseData() {
        val recorder = Recorder()
        var received: HttpBaseData<DemoViewModel.Bean>? = null
        // HttpCallback passes calls on to the recorder; the override keeps the typed result and
        // then calls super so the recorder still logs succeed.
        EasyHttp.post(owner).api(PathApi("api/demo/info"))
            .request(object : HttpCallback<HttpBaseData<DemoViewModel.Bean>>(recorder) {
                override fun onSucceed(result: HttpBaseData<DemoViewModel.Bean>?) {
                    received = result
                    super.onSucceed(result)
                }
            })
        waitForHttp()
        assertEquals(listOf("start", "succeed", "end"), recorder.events)
        assertEquals("ok", received!!.message)
        assertEquals("app-release.apk", received!!.data.apkName)
    }

    @Test
    fun refusedAnswerFailsWithItsMessage() {
        // The handler throws a Refusal, and its text is expected as the failure message.
        backend.route("api/test/refuse") { throw Backend.Refusal("金币不足") }
        val recorder = Recorder()
        EasyHttp.post(owner).api(PathApi("api/test/refuse")).request(recorder)
        waitForHttp()
        assertEquals(listOf("start", "fail", "end"), recorder.events)
        assertEquals("金币不足", recorder.error!!.message)
    }

    @Test
    fun unknownPathFails() {
        val recorder = Recorder()
        EasyHttp.post(owner).api(PathApi("api/no/such/path")).request(recorder)
        waitForHttp()
        assertEquals(listOf("start", "fail", "end"), recorder.events)
        // A path with no route gets a 404, which turns into a failure with this message.
        assertEquals("HTTP 404", recorder.error!!.message)
    }

    @Test
    fun lostConnectionFails() {
        val server = EasyConfig.getInstance().server
        // Port 1 on loopback is expected to have nothing listening, so the connection fails; the
        // server is global, so finally restores it even if the request throws.
        EasyConfig.getInstance().setServer("http://127.0.0.1:1/")
        val recorder = Recorder()
        try {
            EasyHttp.post(owner).api(PathApi("api/demo/info")).request(recorder)
            waitForHttp()
        } finally {
            EasyConfig.getInstance().setServer(server)
        }
        assertEquals(listOf("start", "fail", "end"), recorder.events)
        assertNull(recorder.data)
    }

    @Test
    fun answersAreDroppedOnceTheOwnerIsDestroyed() {
        val recorder = Recorder()
        EasyHttp.post(owner).api(PathApi("api/demo/info")).request(recorder)
        // Destroyed right after the request is sent, before waitForHttp lets the answer through.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        waitForHttp()
        assertEquals(emptyList<String>(), recorder.events)
    }
}
