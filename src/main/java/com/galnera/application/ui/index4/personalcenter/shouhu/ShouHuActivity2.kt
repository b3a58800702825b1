/*
 * Hosts two tabs backed by ViewPager2, each a ShouHuFragment. Each fragment gets a bundle with its
 * own type (1 or 2) and the user id from the intent. The intent's "type" extra chooses which tab
 * is open first. The scroll and state listeners only write to the log.
 */
package com.galnera.application.ui.index4.personalcenter.shouhu

import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.crimson.library.tab.AdvancedTabLayout
import com.galnera.mylibrary.base.BaseActivity
import com.yanyue.kejicompany.R
import android.os.Bundle

class ShouHuActivity2 : BaseActivity() {

    private lateinit var tab_layout: AdvancedTabLayout
    private lateinit var view_pager2: ViewPager2

    private var type = 0
    private var user_id:String = "0"

    override fun initAll() {
        BarUtils.setStatusBarColor(this,Color.WHITE)
        BarUtils.setStatusBarLightMode(this,true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "我的守护"
        // This value is a zero-based tab index. It differs from the 1-based type put in each
        // fragment's bundle, and a missing extra opens the first tab.
        type = intent?.getIntExtra("type",0) ?: 0
        user_id = intent?.getStringExtra("id") ?: "0"

        tab_layout = findViewById(R.id.tab_layout)
        view_pager2 = findViewById(R.id.view_pager2)

        initView()
    }

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            this@ShouHuActivity2.onBackPressed()
        }
    }

    override fun processLogic() {

    }

    private fun initView(){
        val types = listOf<String>("我的守护","守护我的")
        val fragments: MutableList<Fragment> = mutableListOf()
        types.forEachIndexed { i, s ->
            val bundle=Bundle()
            // The index is shifted by one, so the first tab gets type 1 and the second gets type
            // 2.
            bundle.putInt("type",i + 1)
            bundle.putString("id",user_id)
            fragments.add(ShouHuFragment.newInstance(bundle))
        }
        tab_layout.setViewPager2(view_pager2, this, fragments, types)
        tab_layout.setViewPage2ScrollListener({
            Log.w(TAG, "select -> $it")
        },{position,positionOffset,positionOffsetPixels ->
            Log.w(TAG,"sroll : position-> $position "+" positionOffset -> $positionOffset "+" positionOffsetPixels->$positionOffsetPixels")
        },{
            Log.w(TAG,"state -> $it")
        })
        // The cache is sized to the number of fragments, which is 2 here.
        tab_layout.setViewPager2ItemCacheSize(fragments.size)
        // The initial tab is selected only after the pager has been bound to its fragments. For
        // example, type 1 opens the second tab.
        view_pager2.currentItem = type

    }

    override fun getLayoutRes() = com.galnera.application.R.layout.activity_money_history
}
