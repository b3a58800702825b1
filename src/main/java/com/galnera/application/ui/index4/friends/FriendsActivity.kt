/*
 * Hosts four tabs in a ViewPager2: close friends, friends, follows and fans. It opens on the tab
 * index passed in the "type" extra. Friends and follows share FollowsFriendsFragment,
 * distinguished by their type arguments.
 */
package com.galnera.application.ui.index4.friends

import android.graphics.Color
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.BarUtils
import com.galnera.application.R
import com.galnera.application.ui.index3.friend.FriendFragment
import com.galnera.mylibrary.base.BaseActivity

import kotlinx.android.synthetic.main.activity_friends.*

class FriendsActivity :BaseActivity(){
    private var type: Int =0

    override fun getLayoutRes(): Int  = R.layout.activity_friends

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this,true)
        // Here type is a tab index from 0 to 3, defaulting to 0 for the first tab. It is not a
        // list type like the fragments' arguments.
        type = intent?.getIntExtra("type",0)?:0
        initView()
    }

    override fun setListener() {
        iv_left.setOnClickListener { onBackPressed() }
    }

    override fun processLogic() {
        // Selects the starting tab from the index read in initAll.
        view_pager2.currentItem = type
    }


    private fun initView() {
        val fragments = arrayListOf<Fragment>()
        val mTitles =listOf("密友" ,"好友" ,"关注" , "粉丝")
        fragments.add(FriendFragment.newInstance(Bundle().apply { putInt("type", 1) }))
        // Type 1 puts FollowsFriendsFragment in friend mode and 77 puts it in follow mode,
        // matching the checks in that fragment and its adapter.
        fragments.add(FollowsFriendsFragment.newInstance(Bundle().apply { putInt("type", 1) }))
        fragments.add(FollowsFriendsFragment.newInstance(Bundle().apply { putInt("type", 77) }))
        fragments.add(FansFragment.newInstance(Bundle().apply { putInt("type", 0) }))


        tab_layout?.setViewPager2(view_pager2, this, fragments, mTitles)

        // These scroll listeners only log selection, offset and state changes.
        tab_layout?.setViewPage2ScrollListener( { select_pos ->
            Log.w(TAG, "select -> $select_pos")
        }, { position, positionOffset, positionOffsetPixels ->
            Log.w(TAG, "sroll : position-> $position  positionOffset -> $positionOffset  positionOffsetPixels->$positionOffsetPixels")
        }, { state ->
            Log.w(TAG, "state -> $state")
        })
        //懒加载的时候 对缓存数量有一定的控制
        tab_layout?.setViewPager2ItemCacheSize(fragments.size)
    }




}
