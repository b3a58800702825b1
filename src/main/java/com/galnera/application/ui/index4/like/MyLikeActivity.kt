/*
 * Shows a paged list of users fetched with FollowsFriendsApi, each row offering follow and
 * unfollow buttons. Data enters through requestList, which onResume and the refresh layout's
 * pull-to-refresh and load-more call after setting the inherited page counter. Results either
 * replace the adapter's data or are appended to it. Follow and unfollow requests reload the list
 * through srl.autoRefresh, which runs the same onRefresh path. setListener uses the lateinit srl,
 * so initAll must have assigned it before setListener runs.
 */
package com.galnera.application.ui.index4.like

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.friends.FollowsFriendsAdapter
import com.galnera.application.ui.index4.friends.api.FollowsFriendsApi
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.personalcenter.api.CancelFollowApi
import com.galnera.application.ui.index4.personalcenter.api.FollowApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanyue.kejicompany.R
import org.jetbrains.anko.startActivity

class MyLikeActivity : BaseActivity() {


    var adapter: FollowsFriendsAdapter?=null
    private var type = 1
    private lateinit var recyclerView: RecyclerView;
    lateinit var srl: SmartRefreshLayout

    override fun initAll() {
        BarUtils.setStatusBarColor(this@MyLikeActivity, Color.WHITE)
        BarUtils.setStatusBarLightMode(this@MyLikeActivity, true)

        findViewById<TextView>(R.id.tv_topbar_title).text="我喜欢的"
        recyclerView = findViewById(R.id.recyclerView);
        srl = this.findViewById(R.id.srl)

        adapter = FollowsFriendsAdapter(mutableListOf(),77)
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        recyclerView.adapter = adapter
        // Until the first response arrives, the empty list shows a loading placeholder;
        // requestList swaps in layout_empty only when page 1 comes back empty.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)



    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at the first page, so requestList replaces the adapter
                // contents rather than appending to them.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter moves forward before the request is sent. requestList moves it back
                // if that page is empty or fails. For example, if page 3 returns no items, page
                // returns to 2, and the next load-more asks for page 3 again.
                page++
                requestList()
            }

        })

        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            startActivity<PersonalCenterActivity>(
                "chatId" to item?.id.toString()
            )
        }

        // Both ids must be registered here, or the child click listener below never receives their
        // clicks. A missing item id is sent to follow as an empty string.
        adapter?.addChildClickViewIds(com.galnera.application.R.id.btn_guan_zhu,R.id.btn_cancel)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                com.galnera.application.R.id.btn_guan_zhu -> {
                    follow(1, item?.id ?: "")
                }
                R.id.btn_cancel -> {
                    follow(0, item?.id ?: "")
                }

            }
        }

    }

    override fun processLogic() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    /**
     * The first page is re-fetched every time the screen resumes, including after returning from
     * PersonalCenterActivity.
     */
    override fun onResume() {
        super.onResume()
        page=1;
        requestList()
    }

    /**
     * Both refresh and load-more use this request; only the current value of page tells them
     * apart.
     */
    private fun requestList() {
        EasyHttp.post(this)
            .api(FollowsFriendsApi().setParameters(77, page))
            .request(object :
                HttpCallback<HttpBaseData<List<FollowsFriendsApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<FollowsFriendsApi.Bean>>?) {
                    runOnUiThread {
                        // The callback does not track whether a refresh or a load-more started the
                        // request, so both indicators are stopped.
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        val list = result?.data
                        // The first page replaces the whole list. A null or empty result clears
                        // the list and shows the empty layout.
                        if (page == 1) {

                            if (list == null || list.isEmpty()) {
                                adapter?.setNewInstance(mutableListOf())

                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list.toMutableList())
                            }
                        } else {
                            // An empty later page means there is no more data, so page is stepped
                            // back and nothing is appended.
                            if (list == null || list.isEmpty()) {
                                page--
                            } else {
                                adapter?.addData(list)
                            }
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    runOnUiThread {
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        // A failed later page steps `page` back so the next load-more retries it.
                        if (page > 1) {
                            page--
                        }
                    }
                }
            })
    }

    /**
     * The type parameter shadows the class field of the same name. Any value other than 1 sends an
     * unfollow. A successful call of either kind runs autoRefresh, which reloads the list from
     * page 1.
     */
    fun follow(type: Int, user_id: String) {
        // type  0 取消，1 关注
        if (type == 1) {
            EasyHttp.post(this)
                .api(
                    FollowApi().setUser_id(user_id)
                )
                .request(object :
                    HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        srl.autoRefresh()
                    }
                })
        } else {
            EasyHttp.post(this)
                .api(
                    CancelFollowApi().setParameters(user_id)
                )
                .request(object :
                    HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        srl.autoRefresh()
                    }
                })

        }
    }



}
