/*
 * Builds a three-column grid of demo labels and opens a demo screen for the tapped label. initAll
 * creates an empty adapter and attaches it to the grid. setListener registers the click handler on
 * that same adapter, and processLogic fills it with the labels. Both reach the adapter through
 * safe calls, so they only take effect once initAll has assigned it.
 */
package com.galnera.mylibrary.demo

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.activity.DemoActivity
import com.galnera.mylibrary.demo.fragment.Demo2Activity
import com.galnera.mylibrary.demo.pay.DemoPayActivity
import com.galnera.mylibrary.demo.picker.DemoPickerActivity
import com.galnera.mylibrary.demo.pictureselect.DemoPictureSelectActivity
import com.galnera.mylibrary.webview.WebViewActivity
import com.kongzue.dialogx.dialogs.PopTip
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.jetbrains.anko.startActivity

class NavListActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_nav_list
    }

    var adapter: NavListAdapter? = null

    override fun initAll() {
        adapter = NavListAdapter(arrayListOf<String>())
        // Refresh and load-more are both off, so this layout only gives the grid its over-scroll
        // bounce.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableLoadMore(false)
            setEnableRefresh(false)
            setEnableOverScrollDrag(true)
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(mContext, 3)
            // The span count of 3 must match the GridLayoutManager's three columns, and the 8 dp
            // gap is converted to pixels first, for example 16 px at density 2.
            val decoration = GridSpacingItemDecoration(
                3, DensityUtil.dip2px(mContext, 8f), false
            )
            addItemDecoration(decoration)
            // Inside apply, a bare adapter means the RecyclerView's own property, so the label is
            // needed to read the activity's field.
            adapter = this@NavListActivity.adapter
        }
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { finish() }
        adapter?.setOnItemClickListener{ baseAdapter, view, position->
            // Known entries open their page; anything else is only shown as a tip
            when(adapter?.getItem(position)){
                "普通数据页面"->{
                    startActivity<DemoActivity>()
                    // Returning from the lambda here, as in every matched branch, skips the PopTip
                    // call at the end of the handler.
                    return@setOnItemClickListener
                }
                "网页"->{
                    WebViewActivity.loadUrl(this,"https://www.baidu.com/","")
                    return@setOnItemClickListener
                }
                "列表数据页面"->{
                    startActivity<Demo2Activity>()
                    return@setOnItemClickListener
                }
                "登录分享"->{
                    return@setOnItemClickListener
                }
                "图片选择"->{
                    startActivity<DemoPictureSelectActivity>()
                    return@setOnItemClickListener
                }
                "支付"->{
                    startActivity<DemoPayActivity>()
                    return@setOnItemClickListener
                }
                "选择器"->{
                    startActivity<DemoPickerActivity>()
                    return@setOnItemClickListener
                }
                else -> {}
            }
            PopTip.show(adapter?.getItem(position).toString())
        }
    }

    override fun processLogic() {
        // Insertion order sets the grid order, and each string must equal a when label exactly, or
        // tapping it only shows the tip.
        val list = arrayListOf<String>()
        list.add("普通数据页面")
        list.add("列表数据页面")
        list.add("网页")
        list.add("图片选择")
        list.add("支付")
        list.add("选择器")
        list.add("登录分享")
        adapter?.setNewInstance(list)
    }
}
