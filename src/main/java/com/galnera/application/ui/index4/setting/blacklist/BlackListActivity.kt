/*
 * Shows the user's block list as a paged list with pull-to-refresh and load-more. requestList
 * posts the current page to BlackListApi, then either replaces the adapter's rows (page 1) or
 * appends them (later pages). The page counter is advanced before a load-more and stepped back
 * when that load returns nothing or fails. Tapping a row opens that user's personal center. The
 * remove button asks BlackListViewModel to unblock the user, and a successful unblock reloads page
 * 1.
 */
package com.galnera.application.ui.index4.setting.blacklist

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R
import okhttp3.Call
import org.jetbrains.anko.startActivity

class BlackListActivity : BaseActivity() {

    private var type = 1
    private val viewModel by viewModels<BlackListViewModel>()
    var adapter:BlackListAdapter?=null
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout




    /**
     * Sets up a white, light-mode status bar, the title and the list. The adapter starts empty
     * with the loading layout as its empty view; requestList swaps this for the plain empty layout
     * once page 1 comes back with no rows.
     */
    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "黑名单"

        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        srl = findViewById<SmartRefreshLayout>(R.id.srl)
        adapter = BlackListAdapter(arrayListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh always restarts from the first page, so the success handler replaces the
                // list rather than appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and requestList rolls it back if this
                // load yields nothing or fails. For example, page 3 becomes 4 and then returns to
                // 3.
                page += 1
                requestList()
            }

        })
        adapter?.setOnItemClickListener { _, view, position ->
            val bean=adapter?.getItem(position)
            startActivity<PersonalCenterActivity>(
                "chatId" to  bean?.id.toString()
                )

        }
        // Child clicks on btn_remove reach the listener below only because this view id is
        // registered here.
        adapter?.addChildClickViewIds(com.galnera.application.R.id.btn_remove)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean=adapter?.getItem(position)
            when (view.id) {
                com.galnera.application.R.id.btn_remove -> {
                    // Type 0 takes the unblock branch of black. If the row is missing, an empty id
                    // is sent.
                    viewModel?.black(0,bean?.id ?:"")
                }
            }
        }
    }

    override fun processLogic() {
        requestList()
        // Here type is the listener's argument, not the field. The view model reports 1 after both
        // block and unblock, so the list reloads from page 1 and the removed user drops out.
        viewModel?.setRequestSucceedListener { type, data ->
            if (type == 1) {
                page=1
                requestList()
            }
        }
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(
                BlackListApi().setParameters(
                    page
                )
            )
            .request(object : HttpCallback<HttpBaseData<MutableList<BlackListApi.Bean>>>(this) {

                override fun onSucceed(result: HttpBaseData<MutableList<BlackListApi.Bean>>?) {
                    // Adapter changes are made on the UI thread.
                    runOnUiThread {

                        val data = result?.data
                        if (page == 1) {
                            if (data == null || data.size == 0) {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            if (data == null || data.size == 0) {
                                // An empty load-more page undoes the increment from onLoadMore, so
                                // the next attempt asks for the same page again.
                                page -= 1
                            } else {
                                adapter?.addData(data!!)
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

                // onEnd runs after both success and failure, so both indicators are stopped
                // whichever gesture started the request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })

    }

    override fun getLayoutRes(): Int = R.layout.activity_general0
}
