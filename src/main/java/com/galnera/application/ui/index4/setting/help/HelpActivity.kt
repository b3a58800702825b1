/*
 * Shows a paged list of help questions that expand when tapped, plus a button that opens a
 * one-to-one chat with a randomly chosen support agent. On start, processLogic asks HelpViewModel
 * for the agent list and calls requestList for the first page. Pull-to-refresh resets page to 1,
 * and load-more increments it before calling requestList again. requestList replaces the adapter
 * data on page 1 and appends it on later pages. The wait dialog shown at start closes when the
 * agent list LiveData emits.
 */
package com.galnera.application.ui.index4.setting.help

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.yanyue.kejicompany.R
import okhttp3.Call
import java.util.Random

class HelpActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    private val viewModel: HelpViewModel by viewModels()
    private var type = 1
    var adapter: HelpAdapter? = null
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_help
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "客服中心"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        adapter = HelpAdapter(arrayListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // The loading placeholder stays until the first page returns, and requestList swaps it for
        // the plain empty layout if page 1 comes back empty.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }
    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts from the first page, so the response replaces the list instead
                // of adding to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
               // page is increased before the request is sent, and onSucceed and onFail step it
               // back when no new rows arrive.
               page++
                requestList()
            }

        })
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.checked = adapter?.getItem(position)?.checked != true
            // The whole list is redrawn so HelpAdapter.convert updates the arrow and the content
            // visibility for the toggled row.
            adapter?.notifyDataSetChanged()
        }
        findViewById<SleLinearLayout>(com.galnera.application.R.id.ll_ke_fu).setOnClickListener {
            val list = viewModel.getKeFuList().value
            // A list that has not loaded yet (null) and an empty list are both treated as no
            // agents online.
            if ((list?.size ?: 0) > 0) {
                val r = Random()
                // nextInt(size) returns 0 to size-1, for example 0 to 2 for three agents, so any
                // agent can be picked.
                val reader = list?.get(r.nextInt(list.size))
                TUIUtils.startChat("${reader?.id ?: 0}", reader?.nickname ?: "", V2TIMConversation.V2TIM_C2C)
            }else{
                PopTip.show("暂无在线客服")
            }
        }
    }

    override fun processLogic() {
        // Only the agent list observer below dismisses this dialog; requestList never does.
        WaitDialog.show("")
        viewModel.requestKeFuList()
        requestList()
        viewModel.getKeFuList().observe(this, Observer {
            WaitDialog.dismiss()
        })
    }
    private fun requestList() {
        EasyHttp.post(this)
            .api(HelpApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<HelpApi.Bean>>>(this){
                override fun onSucceed(result: HttpBaseData<MutableList<HelpApi.Bean>>?) {
                    // The adapter changes are run on the main thread.
                    runOnUiThread {
                        val data = result?.data
                        if (page == 1) {
                            if(data == null || data.size == 0){
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            }else{
                                adapter?.setNewInstance(data)
                            }
                        }else{
                            if(data == null || data.size == 0){
                                // An empty later page undoes the increment. For example, if page 3
                                // comes back empty, page drops to 2, and the next load-more asks
                                // for page 3 again.
                                page--
                            }else{
                                adapter?.addData(data)
                            }
                        }
                    }
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed load-more steps the page back, so the next one asks for the same page again.
                    if (page > 1) {
                        page--
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // onEnd runs after both success and failure, and it stops both indicators
                    // because either gesture may have started this call.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }


}
