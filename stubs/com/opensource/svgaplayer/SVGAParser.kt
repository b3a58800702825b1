// Stand-in for SVGAPlayer's SVGAParser: fetches the animation file's bytes on a background thread
// and hands them to the caller on the main thread. No SVGA decoding is done.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL

class SVGAParser(context: Context) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    interface PlayCallback {
        fun onPlay(file: List<File>)
    }

    /** onComplete gets the fetched bytes; any failure to fetch them gives onError. playCallback is never called. */
    @JvmOverloads
    fun decodeFromURL(url: URL, callback: ParseCompletion, playCallback: PlayCallback? = null) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val bytes = try {
                url.openStream().use { it.readBytes() }
            } catch (e: Exception) {
                null
            }
            main.post {
                // The raw bytes, unlike SVGAPlayer, which decodes the file first.
                if (bytes != null) callback.onComplete(SVGAVideoEntity(bytes)) else callback.onError()
            }
        }.start()
    }
}
