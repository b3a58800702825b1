/*
 * Shows a paged list of NearbyApi.Bean entries in a pull-to-refresh RecyclerView. initAll builds
 * the adapter and asks for the first page. setListener connects refresh and load-more gestures,
 * which change the shared page counter before calling requestList. The request callback replaces
 * the list on page 1 and appends on later pages. It steps the page back when a later page is empty
 * or fails, and onEnd stops both refresh indicators. Tapping a row opens PersonalCenterActivity
 * with the row's id, and the message button opens a chat.
 */
package com.galnera.application.ui.index0.suiyuan

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.nearby.NearbyApi
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import okhttp3.Call
import org.jetbrains.anko.internals.AnkoInternals

class SuiYuanFragment : BaseFragment() {

    override fun getLayoutRes() = R.layout.fragment_sui_yuan

    override fun initAll() {
        // Pads the top bar by the status bar height plus 4 px so the bar's content sits below the
        // status bar.
        requireView().findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0,BarUtils.getStatusBarHeight() + 4,0,0)
        // Falls back to 1 only when arguments is null; a Bundle without a "type" key gives
        // getInt's default of 0.
        type = arguments?.getInt("type") ?: 1
        val gender = MyApplication.getInstance().user_2.gender
        // The adapter gets the current user's gender when it is created and starts empty until the
        // first response arrives.
        adapter = SuiYuanAdapter(mutableListOf(), gender)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = LinearLayoutManager(mContext)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // The loading layout shows while the list is empty, until page 1's result either fills the
        // list or swaps in the plain empty layout.
        adapter?.setEmptyView(R.layout.layout_empty_loading)

        requestList()
    }

    override fun processLogic() {
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh restarts at page 1 so onSucceed replaces the rows instead of
                    // appending to them.
                    page = 1
                    requestList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page moves forward before the request; onSucceed or onFail steps it back
                    // if that page brings nothing.
                    page += 1
                    requestList()
                }
            })
        }

        adapter?.setOnItemClickListener { adapter, view, position ->
            val item: NearbyApi.Bean? = this.adapter?.getItem(position)

            // When the item or its id is null, toString gives the text "null", and that text is
            // still passed as chatId.
            val chatId = item?.id.toString()
            AnkoInternals.internalStartActivity(
                requireActivity(),
                PersonalCenterActivity::class.java,
                arrayOf(Pair("chatId", chatId))
            )
        }
        // Only views registered here trigger the child click listener below.
        adapter?.addChildClickViewIds(com.yanyue.kejicompany.R.id.btn_message)
        adapter?.setOnItemChildClickListener{ adapter, view, position ->
            val item: NearbyApi.Bean? = this.adapter?.getItem(position)
            when (view.id) {
                com.yanyue.kejicompany.R.id.btn_message -> {
                    TUIUtils.startChat(item?.id.toString(), item?.nickname, 1)
                }
                else ->{

                }
            }

        }
    }

    private var adapter: SuiYuanAdapter? = null
    private var type = 1
    private  fun requestList() {
        EasyHttp.post(this)
            .api(
                NearbyApi().setParameters(
                    type,
                    page
                )
            )
            .request(object : HttpCallback<HttpBaseData<List<NearbyApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<NearbyApi.Bean>>?) {
                    val data = result?.data

                    // Example: a refresh sets page to 1, so a non-empty result replaces all rows,
                    // and an empty one clears them and shows the empty layout.
                    if (page == 1) {
                        if (data != null && data.isNotEmpty()) {
                            adapter?.setNewInstance(data.toMutableList())
                        } else {

                            adapter?.setNewInstance(ArrayList())
                            adapter?.setEmptyView(R.layout.layout_empty)

                        }
                    } else {
                        if (data != null && data.isNotEmpty()) {
                            // Appends below the rows already shown, so page 3 lands after pages 1
                            // and 2.
                            adapter?.addData(data)
                        } else {
                            // Nothing more to load: step back to the last loaded page
                            page -= 1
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

                // onEnd runs after both success and failure, so both indicators stop whichever
                // gesture started the request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }

    /**
     * Reloads from the first page and replaces the list, the same way a pull-to-refresh does.
     */
    fun refresh(id: String) {
        page = 1
        requestList()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * The args become the fragment's arguments, and initAll reads "type" from them.
         */
        fun newInstance(args: Bundle?): SuiYuanFragment {
            val f = SuiYuanFragment()
            f.arguments = args
            return f
        }
    }
}
