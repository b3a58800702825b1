/*
 * Hosts a three-tab pager of message, friend and call lists under a top bar with a search entry,
 * and asks its view model to fetch the gift list when started. The tab pages are built once in
 * initView, which initAll calls after padding the top bar below the status bar. Each resume posts
 * to the "conversation_list_refresh" event channel so that any of its listeners can reload.
 */
package com.galnera.application.ui.index3

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.BarUtils
import com.galnera.application.R
import com.galnera.application.ui.index3.called.CalledFragment
import com.galnera.application.ui.index3.friend.FriendFragment
import com.galnera.application.ui.index3.message.MessageFragment
import com.galnera.application.ui.index3.search.SearchActivity
import com.galnera.mylibrary.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_index3.*
import org.jetbrains.anko.support.v4.startActivity

class Index3Fragment : BaseFragment() {
    companion object {
        /**
         * Arguments are attached before the fragment is shown, so initAll can read "type" from
         * them.
         */
        fun newInstance(args: Bundle?): Index3Fragment {
            val fragment = Index3Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_index3
    }

    private val viewModel: Index3ViewModel by viewModels()


    override fun initAll() {
        ll_topbar.setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)
        // When arguments exist but hold no "type" key, getInt returns 0, so the fallback of 1
        // applies only when arguments is null.
        type = arguments?.getInt("type") ?: 1
        initView()
    }

    override fun setListener() {
        ll_search.setOnClickListener {
            startActivity<SearchActivity>()
        }
    }

    override fun processLogic() {
        viewModel.requestList()
    }

    override fun onResume() {
        super.onResume()
        // The posted value is empty; the event itself is the signal, sent on every resume,
        // including returning from SearchActivity.
        LiveEventBus.get<String>("conversation_list_refresh").post("")
    }


    private var type: Int = 1

    private fun initView() {
        val fragmentList: ArrayList<Fragment> = arrayListOf()
        // Titles match fragmentList by index, so a new tab needs an entry in both lists at the
        // same position.
        val titleList = listOf("消息", "好友", "通话")
        fragmentList.add(MessageFragment.newInstance(Bundle().apply { putInt("type", 1) }))
        fragmentList.add(FriendFragment.newInstance(Bundle().apply { putInt("type", 0) }))
        fragmentList.add(CalledFragment.newInstance(Bundle().apply { putInt("type", 1) }))

        tab_layout.setViewPager2(view_pager2, activity, fragmentList, titleList)
        tab_layout.setViewPage2ScrollListener({
            Log.w(TAG, "select -> $it")
        }, { position: Int, positionOffset: Float, positionOffsetPixels: Int ->
            Log.w(
                TAG,
                "sroll : position-> $position  positionOffset -> $positionOffset  positionOffsetPixels->$positionOffsetPixels"
            )
        }, {
            Log.w(
                TAG, "state -> $it"
            )
        })
        // Passes the page count, 3 here, so it follows any change to fragmentList.
        tab_layout.setViewPager2ItemCacheSize(fragmentList.size)
    }
}
