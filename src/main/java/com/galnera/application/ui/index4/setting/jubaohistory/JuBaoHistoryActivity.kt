/*
 * Shows a two-tab screen of report records, where each tab holds its own JuBaoHistoryFragment.
 * Each fragment gets a "type" argument equal to its tab index, 0 for the first tab and 1 for the
 * second. initAll styles the status bar white with dark icons and sets the top bar title. It then
 * finds the tab layout and pager before calling initView, which needs both fields set. The back
 * arrow wired in setListener closes the screen through onBackPressed.
 */
package com.galnera.application.ui.index4.setting.jubaohistory

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.crimson.library.tab.AdvancedTabLayout
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class JuBaoHistoryActivity : BaseActivity() {

    private lateinit var tab_layout: AdvancedTabLayout
    private lateinit var view_pager2: ViewPager2

    override fun getLayoutRes(): Int {
        return R.layout.activity_ju_bao_history
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "举报记录"

        tab_layout = findViewById(com.yanyue.kejicompany.R.id.tab_layout)
        view_pager2 = findViewById(com.yanyue.kejicompany.R.id.view_pager2)

        initView()

    }

    private fun initView() {
        var fragmentList = ArrayList<Fragment>()
        // Titles and fragments share indexes, so the title at index i labels the fragment built
        // with type i; adding a title here also adds a page.
        var itemList = listOf("我的举报", "被人举报")
        for (i in 0 until itemList.size) {
            var bundle = Bundle()
            bundle.putInt("type", i)
            fragmentList.add(JuBaoHistoryFragment.newInstance(bundle))
        }

        tab_layout.setViewPager2(
            view_pager2,
            this,
            fragmentList,
            itemList
        )

        // The select, scroll and trailing state callbacks only log, and they change nothing about
        // what the pages show.
        tab_layout.setViewPage2ScrollListener(
            select = {
                Log.w(TAG, "select -> $it")
            },

            scroll = { position, positionOffset, positionOffsetPixels ->
                Log.w(
                    TAG,
                    "sroll : position-> $position  positionOffset -> $positionOffset  positionOffsetPixels->$positionOffsetPixels"
                )
            }

        ) {
            Log.w(TAG, "state -> $it")
        }

        // The cache size is the page count, 2 here, so it follows the length of itemList.
        tab_layout.setViewPager2ItemCacheSize(fragmentList.size)
    }

    override fun processLogic() {

    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
    }

}
