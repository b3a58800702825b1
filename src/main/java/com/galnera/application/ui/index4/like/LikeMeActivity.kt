/*
 * Shows a paged list of users loaded from FansApi, with pull-to-refresh, load-more, tapping a row
 * to open that user's PersonalCenterActivity, and follow or unfollow buttons on each row. initAll
 * builds the list and adapter, setListener wires the refresh, tap and button handlers, and
 * processLogic starts the first load. The page counter is shared by those handlers and
 * requestList: refresh sets it to 1, load-more raises it, and the response callback lowers it
 * again when a later page is empty or fails. A successful follow or unfollow calls autoRefresh,
 * which reloads the list from page 1.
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
import com.galnera.application.ui.index4.friends.api.FansApi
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

class LikeMeActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    /**
     * Assigned in initAll; setListener reaches it through safe calls, so it attaches no row
     * listeners if it runs before initAll.
     */
    var adapter: FollowsFriendsAdapter? = null
    private var type = 1

    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(R.id.tv_topbar_title).text = "喜欢我的"

        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        // Starts empty; rows arrive only through setNewInstance or addData in requestList.
        adapter = FollowsFriendsAdapter(ArrayList(), 2)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // This loading view stays until page 1 answers; it is replaced by the plain empty layout
        // only when page 1 comes back empty.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, and the callback lowers it on an empty or
                // failed result. For example, if page 3 is empty, page returns to 2 and the next
                // load-more asks for 3 again.
                page++
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the callback replace the list instead of appending to it.
                page = 1
                requestList()
            }
        })
        adapter?.setOnItemClickListener { _, _, position ->
            val bean = adapter?.getItem(position)
            // A null bean makes toString give the text "null" as the chatId.
            startActivity<PersonalCenterActivity>("chatId" to bean?.id.toString())
        }
        // Both ids must be registered here, or the child click listener below never receives their
        // clicks.
        adapter?.addChildClickViewIds(com.galnera.application.R.id.btn_guan_zhu, R.id.btn_cancel)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean = adapter?.getItem(position)
            when (view.id) {
                R.id.btn_cancel -> {
                    // Type 0 takes the unfollow branch in follow. A missing bean sends an empty
                    // id.
                    follow(0, bean?.id ?: "")
                }
                com.galnera.application.R.id.btn_guan_zhu -> {
                    follow(1, bean?.id ?: "")
                }
            }
        }
    }

    override fun processLogic() {
        page = 1
        requestList()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Requests the current page and applies the result on the UI thread: page 1 replaces the rows,
     * and later pages append to them.
     */
    private fun requestList() {
        EasyHttp.post(this)
            .api(FansApi().setParameters(page))
            .request(object :
                HttpCallback<HttpBaseData<MutableList<FollowsFriendsApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<FollowsFriendsApi.Bean>>?) {
                    runOnUiThread(Runnable {
                        // Both are finished on every response, since the callback cannot tell
                        // whether refresh or load-more started the request.
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        val beanList = result?.data
                        if (page == 1) {
                            if (beanList == null || beanList.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(beanList)
                            }
                        } else {
                            if (beanList == null || beanList.size == 0) {
                                // An empty later page is not kept, so the next load-more retries
                                // the same page number.
                                page--
                            } else {
                                adapter?.addData(beanList)
                            }
                        }
                    })
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    runOnUiThread(Runnable {
                        srl.finishRefresh()
                        srl.finishLoadMore()
                        // A failed page 1 leaves the counter at 1, and a failed later page steps
                        // it back.
                        if (page > 1) {
                            page--
                        }
                    })
                }
            })
    }

    /**
     * 关注或取消关注用户（type 为 1 时关注，否则取消关注）
     */
    fun follow(type: Int, user_id: String) {
        // Every value other than 1 unfollows.
        if (type == 1) {
            EasyHttp.post(this).api(FollowApi().setUser_id(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        // autoRefresh runs onRefresh, which reloads from page 1 so the rows show
                        // the new follow state. Failures keep the default HttpCallback handling.
                        srl.autoRefresh()
                    }
                })
        } else {
            EasyHttp.post(this).api(CancelFollowApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String>>(this) {
                    override fun onSucceed(result: HttpBaseData<String>?) {
                        srl.autoRefresh()
                    }
                })
        }
    }
}
