/*
 * Shows a titled page with a white, light-mode status bar and fills two text views from the data
 * exposed by DemoViewModel. The view model is created lazily by viewModels on first access and is
 * scoped to this activity.
 */
package com.galnera.mylibrary.demo.activity

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity

/**
 * 普通的数据
 */
class DemoActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_demo
    }

    private val viewModel by viewModels<DemoViewModel>()

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "标题"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
    }

    override fun processLogic() {
        // With the activity as lifecycle owner, values arrive only while it is started, and each
        // emission rebinds both views.
        viewModel.data.observe(this) {
            findViewById<TextView>(R.id.textView2).text = it.apkName
            findViewById<TextView>(R.id.textView3).text = it.desc
        }
    }
}
