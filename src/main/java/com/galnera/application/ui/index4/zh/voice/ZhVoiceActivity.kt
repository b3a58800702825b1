/*
 * Shows the user's recordings in a two-column grid loaded from ZhaoHuListApi, with pull-to-refresh
 * reloading page 1. Tapping an item opens a playback dialog, and child views let the user delete a
 * recording after confirming or make it the default through ZhaoHuViewModel. When a view-model
 * request reports flag 1, 2 or 3, and each time the screen resumes, the list is fetched again from
 * page 1, so returning from RecordActivity shows new recordings. requestList replaces the adapter
 * data on page 1 and appends it on later pages. setListener uses srl and adapter, so initAll must
 * run before it.
 */
package com.galnera.application.ui.index4.zh.voice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi
import com.galnera.application.ui.index4.zh.api.ZhaoHuViewModel
import com.galnera.application.ui.index4.zh.voice.record.RecordActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R
import okhttp3.Call
import org.jetbrains.anko.startActivity

class ZhVoiceActivity : BaseActivity() {
    /**
     * Assigned in initAll and used by the listeners and by onEnd; reading it before initAll throws
     * UninitializedPropertyAccessException.
     */
    lateinit var srl: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Nullable, so every call goes through ?. and is skipped if the adapter was never created.
     */
    var adapter: ZhaoHuVoiceAdapter? = null
    private val viewModel: ZhaoHuViewModel by viewModels()
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_zh_setting_list
    }

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "我的录音"
        findViewById<View>(com.galnera.application.R.id.v_left).visibility = View.VISIBLE
        findViewById<View>(com.galnera.application.R.id.v_right).visibility = View.VISIBLE
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        // Starts with an empty list; requestList later replaces or extends it.
        adapter = ZhaoHuVoiceAdapter(mutableListOf())
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.adapter = adapter
        adapter?.run {
            // The loading placeholder stays until the first response, which swaps it for
            // layout_empty if page 1 comes back empty.
            setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
        }
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting page to 1 makes the response replace the list instead of appending to
                // it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more sends no request; it only closes both indicators.
                srl.finishRefresh()
                srl.finishLoadMore()
            }

        })
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this@ZhVoiceActivity.adapter?.getItem(position) ?: null
            // The duration is put into a string, so a null item gives the text "null".
            DialogVoicePlay(mContext, item?.title, item?.content, "${item?.duration}") {

            }.show()
        }
        // ll_selected is registered, but the handler below has no branch for it, so tapping it
        // does nothing here.
        adapter?.addChildClickViewIds(
            R.id.iv_del,
            com.galnera.application.R.id.ll_selected,
            com.galnera.application.R.id.btn_select
        )
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = this@ZhVoiceActivity.adapter?.getItem(position) ?: null
            when (view.id) {
                R.id.iv_del -> {
                    val bean = DialogCommonBean()
                    bean.btnTextL = "取消"
                    bean.btnTextR = "删除"
                    DialogCommon(
                        mContext,
                        "确定要删除吗？",
                        "",
                        bean
                    ) {
                        // The item is deleted only when the callback reports 1; any other value
                        // leaves it.
                        if (it == 1) {
                            // A missing item or id sends 0 as the id.
                            viewModel.deleteById(item?.id ?: 0)
                        }
                    }.show()
                }
                com.galnera.application.R.id.btn_select -> {
                    viewModel.setDefault(item?.id ?: 0)
                }
            }
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            startActivity<RecordActivity>()
        }
    }

    override fun processLogic() {
        requestList()
        // Registered after the first request, so that request's reload does not depend on this
        // listener.
        viewModel.setRequestSucceedListener { flag, any ->
            // reload the first page after a successful view-model request
            if (flag == 1 || flag == 2 || flag == 3) {
                page = 1
                requestList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting to page 1 makes the reload replace the list rather than append a duplicate
        // copy of it.
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(ZhaoHuListApi().setParameters("1", page))
            .request(object : HttpCallback<HttpBaseData<List<ZhaoHuListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<ZhaoHuListApi.Bean>>?) {
                    // Adapter changes are posted to the UI thread before they are applied.
                    runOnUiThread {
                        val data = result?.data
                        if (page == 1) {
                            // An empty first page clears the list and shows the empty layout in
                            // place of the loading one.
                            if (data == null || data.size == 0) {
                                adapter?.run {
                                    setNewInstance(mutableListOf())
                                    setEmptyView(com.galnera.application.R.layout.layout_empty)
                                }
                            } else {
                                adapter?.run {
                                    setNewInstance(data.toMutableList())
                                }
                            }
                        } else {
                            if (data == null || data.size == 0) {
                                // An empty later page steps page back by one (for example 3 to 2),
                                // so the next load asks for the same page again.
                                page--
                            } else {
                                adapter?.run {
                                    addData(data)
                                }
                            }
                        }
                    }
                }

                // The indicators are stopped here after the request ends, so they close on failure
                // as well as on success.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
