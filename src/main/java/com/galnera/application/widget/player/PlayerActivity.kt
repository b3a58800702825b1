/*
 * Plays a post's video full screen with the post's text over it. start packs the media field and
 * text into extras. initAll takes the first url of the media field, shows the text, sets up the
 * JzvdStd player and loads its poster from the same url. processLogic then starts playback. The
 * lifecycle overrides pause, resume and release playback through Jzvd's static calls, and back
 * first lets the player handle the press.
 */
package com.galnera.application.widget.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.blankj.utilcode.util.BarUtils
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.MyUtils

/**
 * Plays a post's video full screen, with the post's text over it.
 */
class PlayerActivity : BaseActivity() {

    companion object {
        /**
         * [videoUrl] is the post's media field: its first url is the video.
         */
        @JvmStatic
        fun start(context: Context, videoUrl: String, content: String) {
            val intent = Intent(context, PlayerActivity::class.java)
                .putExtra("url", videoUrl)
                .putExtra("content", content)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var player: JzvdStd

    override fun getLayoutRes(): Int = R.layout.activity_player

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        // The status bar is transparent and the content draws under it, so the top bar is pushed
        // down by the bar's height.
        findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // If the extra is missing or yields no entries, url becomes an empty string instead of
        // null.
        val url = MyUtils.stringToList(intent.getStringExtra("url")).firstOrNull().orEmpty()
        val content = intent.getStringExtra("content").orEmpty()
        findViewById<TextView>(R.id.tv_content).text = content
        player = findViewById(R.id.jz_video)
        player.setUp(url, "")
        ImageLoader.loadImage(this, player.posterImageView, url)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
    }

    override fun processLogic() {
        player.startVideo()
    }

    override fun onBackPressed() {
        // backPress returns true when the player used the press itself, for example to leave its
        // own full-screen mode, and then the activity stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    override fun onDestroy() {
        // All players are released before the activity is torn down, so no video keeps playing or
        // holding its decoder.
        Jzvd.releaseAllVideos()
        super.onDestroy()
    }
}
