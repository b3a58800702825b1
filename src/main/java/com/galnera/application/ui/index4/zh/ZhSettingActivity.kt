/*
 * Shows a settings menu. initAll makes the status bar transparent and sets the title, and
 * setListener wires the back arrow and three rows that open ZhVoiceActivity, ZhAlbumActivity and
 * ZhTextActivity.
 */
package com.galnera.application.ui.index4.zh

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.galnera.application.ui.index4.zh.album.ZhAlbumActivity
import com.galnera.application.ui.index4.zh.text.ZhTextActivity
import com.galnera.application.ui.index4.zh.voice.ZhVoiceActivity
import com.galnera.mylibrary.base.BaseActivity
import com.yanyue.kejicompany.R
import org.jetbrains.anko.startActivity

class ZhSettingActivity : BaseActivity() {
    override fun getLayoutRes() = com.galnera.application.R.layout.activity_zh_setting

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        // Light mode makes the status bar icons dark, so they stay readable over the light content
        // behind the transparent bar.
        BarUtils.setStatusBarLightMode(this, true)
        // The title view comes from the com.yanyue.kejicompany R class, while the layout and row
        // IDs come from com.galnera.application.R.
        findViewById<TextView>(R.id.tv_topbar_title).text = "招呼设置"

    }

    override fun setListener() {
        // The back arrow calls onBackPressed, so it acts like the system back button.
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        // Each row starts its screen through Anko's startActivity with no extras.
        findViewById<SleLinearLayout>(com.galnera.application.R.id.ll_voice).setOnClickListener {
            startActivity<ZhVoiceActivity>()
        }
        findViewById<SleLinearLayout>(com.galnera.application.R.id.ll_album).setOnClickListener {
            startActivity<ZhAlbumActivity>()
        }
        findViewById<SleLinearLayout>(com.galnera.application.R.id.ll_text).setOnClickListener {
            startActivity<ZhTextActivity>()
        }
    }

    /**
     * Nothing is loaded, because the screen only holds fixed navigation rows.
     */
    override fun processLogic() {

    }
}
