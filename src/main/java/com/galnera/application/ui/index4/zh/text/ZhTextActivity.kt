/*
 * Shows the user's text greetings in a pull-to-refresh list and lets them add or delete entries.
 * initAll builds the views and an empty adapter, setListener wires refresh, row taps, deletion and
 * the add button, and processLogic loads the first page and subscribes to the view model. Adding
 * and deleting go through ZhaoHuViewModel; when it reports status 1, 2 or 3, the list is reloaded
 * from page 1 through requestList, which fills the adapter and then stops the refresh indicators.
 */
package com.galnera.application.ui.index4.zh.text

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi
import com.galnera.application.ui.index4.zh.api.ZhaoHuViewModel
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galnera.application.R
import com.yanyue.kejicompany.R as R1
import okhttp3.Call

class ZhTextActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    var adapter: ZhaoHuTextAdapter? = null

    val viewModel: ZhaoHuViewModel by viewModels()

    override fun initAll() {

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R1.id.tv_topbar_title).text = "我的文字招呼"

        recyclerView = findViewById(R1.id.recyclerView)
        srl = findViewById(R1.id.srl);

        adapter = ZhaoHuTextAdapter(arrayListOf())
        recyclerView.layoutManager = LinearLayoutManager(getMContext())
        recyclerView.adapter = adapter
        // This loading placeholder stays until the first response arrives; requestList swaps it
        // for the plain empty layout when page 1 comes back with nothing.
        adapter?.setEmptyView(R.layout.layout_empty_loading)

        findViewById<SleTextButton>(R.id.btn_submit).text = "新增文字招呼"
    }

    override fun setListener() {
        findViewById<ImageView>(R1.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Paging is not used here; just end both indicators
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at page 1, so requestList replaces the rows instead of
                // appending to them.
                setPage(1)
                requestList()
            }
        })

        adapter?.setOnItemClickListener { _, _, position ->
            val item = this.adapter?.getItem(position)
            // Tapping a row pops up its full content; if no item is found, the tip shows an empty
            // string.
            PopTip.show(item?.content?:"")

        }

        // Registering iv_del is what lets the child-click listener below receive taps on it.
        adapter?.addChildClickViewIds(R1.id.iv_del)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = this.adapter?.getItem(position)
            when (view.id) {
                R1.id.iv_del -> {
                    val dialogCommonBean = DialogCommonBean()
                    dialogCommonBean.btnTextL = "取消"
                    dialogCommonBean.btnTextR = "删除"
                    DialogCommon(getMContext(), "确定要删除吗？", "", dialogCommonBean) { btn ->
                        if (btn == 1) {
                            // Only button 1 triggers the delete, and a missing item sends id 0.
                            // The list is not touched here; it reloads through the succeed
                            // listener set in processLogic.
                            viewModel.deleteById(item?.id?:0)
                        }
                    }.show()
                }
            }
        }

        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            // The dialog hands back the entered text for addText; as with deletion, the list
            // reloads through the view model's succeed listener.
            DialogZhaoHuText(getMContext()) { text ->
                viewModel.addText(text)
            }.show()
        }
    }

    override fun processLogic() {

        requestList()

        // Statuses 1, 2 and 3 reload from page 1; any other status leaves the shown list
        // unchanged.
        viewModel.setRequestSucceedListener { status, _ ->
            if (status == 1 || status == 2 || status == 3) {
                setPage(1)
                requestList()
            }
        }

    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(ZhaoHuListApi().setParameters("0", getPage()))
            .request(object : HttpCallback<HttpBaseData<List<ZhaoHuListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<ZhaoHuListApi.Bean>>?) {
                    // Adapter changes are posted to the UI thread so they are safe even if the
                    // callback arrives on another thread.
                    runOnUiThread {
                        val data = result?.data
                        // Page 1 replaces the whole list, and later pages append. For example, if
                        // page 2 returns 3 beans, they are added after the existing rows. If page
                        // 2 is empty, the page goes back to 1 so that the next load asks for page
                        // 2 again.
                        if (getPage() == 1) {
                            if (data != null && data.size != 0) {
                                adapter?.setNewInstance(data as (MutableList<ZhaoHuListApi.Bean>)?)
                            } else {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }
                        } else {
                            if (data != null && data.size != 0) {
                                adapter?.addData(data as (Collection<ZhaoHuListApi.Bean>))
                            } else {
                                setPage(getPage() - 1)
                            }
                        }
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // onEnd runs after both success and failure, so both indicators stop whatever
                    // the outcome.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }

    override fun getLayoutRes() = R.layout.activity_zh_setting_list

}
