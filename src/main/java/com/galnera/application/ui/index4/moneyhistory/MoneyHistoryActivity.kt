/*
 * Shows a two-tab history screen. initAll styles the status bar, sets the title and reads which
 * tab to open from the launching intent. It then calls initView, which builds one
 * MoneyHistoryFragment per tab label, passing the label's position as that fragment's type
 * argument. initView binds the fragments and labels to the ViewPager2 through the tab layout and
 * finally moves to the requested tab.
 */
package com.galnera.application.ui.index4.moneyhistory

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

class MoneyHistoryActivity : BaseActivity() {

    private var type: Int = 0
    private lateinit var tab_layout: AdvancedTabLayout
    private lateinit var view_pager2: ViewPager2

    override fun initAll() {
        BarUtils.setStatusBarColor(this, -0x1)
        BarUtils.setStatusBarLightMode(this, true)
        //标题赋值
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "收支记录"
        // A null intent and a missing "type" extra both fall back to 0, the first tab; an intent
        // carrying type 1 opens the second tab.
        type=intent?.getIntExtra("type",0)?:0
        tab_layout=findViewById(com.yanyue.kejicompany.R.id.tab_layout)
        view_pager2=findViewById(com.yanyue.kejicompany.R.id.view_pager2)
        initView()
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }

    }

    private fun initView() {
        val fragments = ArrayList<Fragment>()
        val tabList = listOf("余额", "金币")
        // Each tab's position becomes its fragment's type, 0 for the first label and 1 for the
        // second; the fragment and adapter read that value to pick the request and the unit
        // suffix.
        tabList.forEachIndexed {index, s ->
            fragments.add(MoneyHistoryFragment.newInstance(Bundle().apply {
                putInt("type",index)
            }) )

        }
      tab_layout.setViewPager2(
                    view_pager2,
                    this,
                    fragments,
                    tabList
                )
                // These triggers only log selection, scroll offsets and scroll state; no screen
                // state depends on them.
                tab_layout.setViewPage2ScrollListener(selectTrigger = {
                    Log.w(TAG, "select -> $it")

                }, scrollTrigger = { position, positionOffset, positionOffsetPixels ->
                    Log.w(
                        TAG,
                        "sroll : position-> $position  positionOffset -> $positionOffset  positionOffsetPixels->$positionOffsetPixels"
                    )

                }, scrollStateTrigger = {
                    Log.w(TAG, "state -> $it")

                })
        // The item cache size is set to the fragment count, 2 here.
        tab_layout.setViewPager2ItemCacheSize(fragments.size)
        // This is set after the pager has its pages, because selecting an item before
        // setViewPager2 would leave no page to move to.
        view_pager2.currentItem=type

    }

    override fun processLogic() {

    }

    override fun getLayoutRes(): Int = R.layout.activity_money_history
}
