/*
 * Shows a paged list of users fetched through NearbyApi, filtered by the "type" argument and an
 * optional age id. Pull-to-refresh resets the inherited page counter to 1 and load-more increments
 * it; requestList then either replaces the adapter data (page 1) or appends to it. On a failed or
 * empty load-more, the counter steps back. Tapping a row opens PersonalCenterActivity, while the
 * hello and message buttons send a gift through the view model or open a C2C chat. A
 * "refresh_user_is_chat" event marks the matching rows as chatted and redraws the list.
 */
package com.galnera.application.ui.index0.recommend

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.nearby.NearbyAdapter
import com.galnera.application.ui.index0.nearby.NearbyApi
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import kotlinx.android.synthetic.main.fragment_recommend.*
import okhttp3.Call
import org.jetbrains.anko.support.v4.startActivity

class RecommendFragment : BaseFragment() {
    /**
     * Null until initAll builds it; every use goes through ?., so calls made before that do
     * nothing.
     */
    var adapter: NearbyAdapter? = null
    private val viewModel by viewModels<RecommendViewModel>()
    private var type = 1
    /**
     * An empty value means no age filter and is sent as null in requestList.
     */
    var age_id = ""

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recommend
    }

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when
        // arguments is null.
        type = arguments?.getInt("type") ?: 1
        adapter = NearbyAdapter(ArrayList(), MyApplication.getInstance().user_2.gender)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter
        // Shown until the first response; an empty first page swaps it for layout_empty.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
        requestList()
    }

    override fun setListener() {
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The page is changed before the request, so onSucceed and onFail read the new
                // value.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                requestList()
            }
        })

        adapter?.setOnItemClickListener { _, _, position ->
            val data = adapter?.getItem(position)
            startActivity<PersonalCenterActivity>("chatId" to data?.id.toString())
        }

        adapter?.addChildClickViewIds(
            com.yanyue.kejicompany.R.id.btn_hello,
            com.yanyue.kejicompany.R.id.btn_message
        )
        adapter?.setOnItemChildClickListener { _, view, position ->
            val data = adapter?.getItem(position)
            when (view.id) {
                com.yanyue.kejicompany.R.id.btn_hello -> {
                    // A missing id is sent as an empty string rather than "null".
                    viewModel.giveHelloGift(if (data?.id == null) "" else data.id.toString())
                }

                com.yanyue.kejicompany.R.id.btn_message -> {
                    TUIUtils.startChat(data?.id.toString(), data?.nickname, V2TIMConversation.V2TIM_C2C)
                }
            }
        }
    }

    override fun processLogic() {
        viewModel.setRequestSucceedListener { mode, data ->
            if (mode == 66 && data != null) {
                data.toString()
            }
        }

        LiveEventBus
            .get("refresh_user_is_chat", String::class.java)
            .observe(this, Observer {
                LogUtils.eTag("orange","状态发生改变 IS_CHAT = " + it )

                // Ids are compared as strings with the event payload; every matching row gets
                // is_chat = 1, then the whole list is redrawn.
                adapter?.data?.forEach { ary ->
                    if (StringUtils.equals(ary.id.toString(), it)) {
                        ary.is_chat = 1
                    }
                }

                adapter?.notifyDataSetChanged()
            })
    }

    /**
     * 刷新
     */
    fun refresh(id: String) {
        // Resetting to page 1 makes the filtered result replace the list instead of appending to
        // it.
        age_id = id
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(
                NearbyApi()
                    .setParameters(type, page)
                    .setAgeId(if (age_id.isEmpty()) null else age_id)
            )
            .request(object : HttpCallback<HttpBaseData<List<NearbyApi.Bean>?>>(this) {
                override fun onSucceed(result: HttpBaseData<List<NearbyApi.Bean>?>?) {
                    val data = result?.data
                    // For example, if page 3 comes back empty, the page drops back to 2, so the
                    // next load-more asks for 3 again; an empty page 1 clears the list.
                    if (page == 1) {
                        if (data == null || data.isEmpty()) {
                            adapter?.setNewInstance(arrayListOf())
                            adapter?.setEmptyView(R.layout.layout_empty)
                        } else {
                            adapter?.setNewInstance(data.toMutableList())
                        }
                    } else {
                        if (data == null || data.isEmpty()) {
                            page -= 1
                        } else {
                            adapter?.addData(data)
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

                // Runs after both success and failure, so finishing both indicators stops
                // whichever one was active.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl?.finishRefresh()
                    srl?.finishLoadMore()
                }
            })
    }

    companion object {
        /**
         * A null args leaves arguments null, so type falls back to 1.
         */
        fun newInstance(args: Bundle?): RecommendFragment {
            val fragment = RecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
