/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. The page
 * number is kept by the base activity through getPage and setPage. Refresh and the first load
 * reset it to 1; load-more raises it before the request. The success and failure handlers lower it
 * again whenever nothing new arrived. Page 1 replaces the adapter's data, and later pages append
 * to it.
 */
package com.galnera.application.ui.index4.withdrawal

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R

//提现记录
class WithdrawalLogActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    private var type: Int = 1
    /**
     * The layout is a general list screen holding the top bar, refresh layout and RecyclerView
     * looked up below.
     */
    override fun getLayoutRes(): Int  = R.layout.activity_general0
    var adapter: WithdrawalLogAdapter? = null
    override fun initAll() {
        BarUtils.setStatusBarColor(this, -0x1)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "提现记录"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        adapter = WithdrawalLogAdapter(ArrayList<WithdrawalLogApi.Bean>())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // A loading placeholder is shown until the first response replaces it with data or the
        // empty layout.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }


        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                setPage(1)
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request so requestList sends the new number; the
                // handlers undo this if the page brings nothing.
                setPage(getPage() + 1)
                requestList()
            }
        })
    }

    override fun processLogic() {
        setPage(1)
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(WithdrawalLogApi().setParameters(getPage()))
            .request(object : HttpCallback<HttpBaseData<MutableList<WithdrawalLogApi.Bean>?>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<WithdrawalLogApi.Bean>?>?) {
                    runOnUiThread {
                        // Both finish calls are made because the handler does not know whether a
                        // refresh or a load-more started the request.
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        val bean = result?.data
                        if (getPage() == 1) {
                            // A first page that is null or empty clears the list and swaps the
                            // loading placeholder for the empty layout.
                            if (bean == null || bean.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(bean)
                            }
                        } else {
                            if (bean == null || bean.size == 0) {
                                // An empty later page rolls the counter back, so the next
                                // load-more asks for the same page again. For example, if page 3
                                // returns nothing the page goes back to 2, and the next scroll
                                // requests 3 again.
                                setPage(getPage() - 1)
                            } else {
                                adapter?.addData(bean)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    runOnUiThread {
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        // Page 1 is never lowered, so the counter stays at 1 or above.
                        if (getPage() > 1) {
                            setPage(getPage() - 1)
                        }
                    }
                }
            })
    }
}
