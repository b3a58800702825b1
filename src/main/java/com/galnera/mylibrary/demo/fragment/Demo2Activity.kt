/*
 * Sets up a screen with a white status bar and dark icons, a title bar whose left icon goes back,
 * and a tab strip bound to a ViewPager2. initAll looks up the two views and then calls initView.
 * initView builds one Demo2Fragment per title and hands the fragments and titles to the tab
 * layout, along with scroll callbacks that only log.
 */
package com.galnera.mylibrary.demo.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.crimson.library.tab.AdvancedTabLayout
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity

class Demo2Activity : BaseActivity() {
    private val viewModel: Demo2ViewModel by viewModels()

    private lateinit var  tab_layout: AdvancedTabLayout
    private lateinit var  view_pager2: ViewPager2

    override fun getLayoutRes(): Int {
        return R.layout.activity_demo2
    }

    override fun initAll() {
        //自定义状态栏颜色，并自定义黑白状态栏文字/图标
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "标题"

        // Both lateinit views must be assigned before initView runs, because reading an unassigned
        // lateinit property throws.
        tab_layout = findViewById(R.id.tab_layout)
        view_pager2 = findViewById(R.id.view_pager2)
        initView()
    }

    override fun processLogic() {
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initView(){
        //加载到TabLayout上的fragment
        val fragments = mutableListOf<Fragment>()
        val titles = listOf("content1", "content2", "content3", "content4", "content5", "content6", "content7")
        // Titles only label the tabs. Every fragment gets a bundle with type 1, so the seven pages
        // differ only by position.
        for (title in titles){
            val bundle = Bundle()
            bundle.putInt("type", 1)
            val fragment = Demo2Fragment.newInstance(bundle)
            fragments.add(fragment)
        }

        tab_layout.also {
            it.setViewPager2(view_pager2, this, fragments, titles)

            //设置切换时滑动监听（不设置时滑动监听默认）
            it.setViewPage2ScrollListener({ position ->
                Log.w(TAG, "select -> $position")
            }, { position: Int, positionOffset: Float, positionOffsetPixels: Int ->
                Log.w(TAG, "sroll : position-> $position  positionOffset -> $positionOffset  positionOffsetPixels->$positionOffsetPixels")
            }, { state: Int ->
                Log.w(TAG, "state -> $state")
            })
            // Passes 7, the number of fragments built above, as the cache size.
            it.setViewPager2ItemCacheSize(fragments.size)
        }
    }

}
