/*
 * Shows a paged exchange history list with pull-to-refresh and load-more. initAll builds the views
 * and an empty adapter, setListener wires the refresh gestures, and processLogic loads page 1.
 * Each gesture sets the page counter and then calls requestList, which posts GoldHistoryApi for
 * that page. The response either replaces the list on page 1 or is appended to it. The page
 * counter is shared by all of these steps: it moves before a request and is rolled back when a
 * later page comes back empty or the request fails.
 */
package com.galnera.application.ui.index4.exchange

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.moneyhistory.GoldHistoryApi
import com.galnera.application.ui.index4.moneyhistory.MoneyHistoryAdapter
import com.galnera.application.ui.index4.moneyhistory.MoneyHistoryApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R

class ExchangeLogActivity : BaseActivity() {

    private lateinit var srl: SmartRefreshLayout
    /**
     * Both views are lateinit, so initAll must assign them before setListener or a response
     * callback touches them.
     */
    private lateinit var recyclerView: RecyclerView
    var adapter: MoneyHistoryAdapter? = null
    private var type = 1


    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "兑换记录"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        // The adapter and the request both receive 19. The list starts empty and shows a loading
        // placeholder until the first response replaces it.
        adapter = MoneyHistoryAdapter(ArrayList(), 19)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }

        // Refresh resets the counter to 1 and load more advances it before requesting, so
        // requestList always asks for whatever page the counter holds when it is called.
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }

        })


    }

    override fun processLogic() {
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this).api(GoldHistoryApi().setParameters(19, page))
            .request(object :
                HttpCallback<HttpBaseData<List<MoneyHistoryApi.Bean>>>(this@ExchangeLogActivity) {
                override fun onSucceed(result: HttpBaseData<List<MoneyHistoryApi.Bean>>?) {
                    // Both spinners are stopped whichever gesture started the request, and list
                    // updates are posted to the main thread.
                    runOnUiThread {
                        srl.finishRefresh()
                        srl.finishLoadMore()

                        val list = result?.data
                        // Page 1 replaces the whole list. A null or empty result clears it and
                        // swaps the loading placeholder for the empty-state layout.
                        if (page == 1) {
                            if (list.isNullOrEmpty()) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list.toMutableList())
                            }

                        } else {
                            if (list.isNullOrEmpty()) {
                                // An empty later page rolls the counter back, so the next load
                                // more asks for that page again. For example, if page 3 returns
                                // nothing, the counter goes back to 2 and the next pull requests
                                // 3.
                                page--
                            } else {
                                adapter?.addData(list)

                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed request stops both spinners and undoes a load more increment.
                    runOnUiThread {
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        // Page 1 is never decremented, so the counter stays at 1 or above.
                        if (page > 1) {
                            page--
                        }
                    }
                }
            })
    }

}
