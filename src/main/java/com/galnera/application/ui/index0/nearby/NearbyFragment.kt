/*
 * Shows a paged list of nearby users fetched through NearbyApi, and its form depends on the
 * signed-in user's gender. Gender 1 gets a two-column grid backed by RecommendAdapter, and any
 * other value gets a single-column list backed by NearbyAdapter. initAll builds one of the two
 * adapters, and setListener, the event-bus observer and each response handler act on whichever one
 * exists. Pull-to-refresh, load-more, the age filter set through refresh and the first load in
 * processLogic all reset or advance the inherited page counter and then call requestList, whose
 * callback either replaces or appends rows.
 */
package com.galnera.application.ui.index0.nearby

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.recommend.RecommendAdapter
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import kotlinx.android.synthetic.main.fragment_nearby.*
import okhttp3.Call
import org.jetbrains.anko.support.v4.startActivity
import java.net.URL

class NearbyFragment : BaseFragment() {


    companion object {
        /**
         * Stores args unchanged as the fragment's arguments; initAll reads its "type" entry.
         */
        fun newInstance(args: Bundle?): NearbyFragment {
            val fragment = NearbyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: HelloViewModel by viewModels()
    var adapter: RecommendAdapter? = null
    var nearbyAdapter: NearbyAdapter? = null
    /**
     * Copied from the signed-in user in initAll and checked again in each response to pick the
     * adapter to fill.
     */
    var gender = 1
    /**
     * Sent as the list type with every request.
     */
    private var type = 1
    /**
     * Age filter set through refresh; left empty, no filter value is sent.
     */
    var age_id = ""

    override fun initAll() {
        // The ?: 1 fallback applies only when there are no arguments at all; a bundle without a
        // "type" key makes getInt return 0, so type becomes 0.
        type = arguments?.getInt("type") ?: 1
        gender = MyApplication.getInstance().user_2.gender
        // Only one adapter is created here, and the other field stays null, so every ?. call on it
        // in this class does nothing. For example, gender 2 leaves adapter null and shows a
        // vertical list.
        if (gender == 1){
            sp_top.visibility = View.GONE
            adapter = RecommendAdapter(ArrayList<NearbyApi.Bean>(), MyApplication.getInstance().user_2.gender)

            recyclerView.layoutManager = GridLayoutManager(mContext, 2)

            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dip2px(mContext, 10F), false))
            recyclerView.adapter = adapter
            // The loading placeholder stays until the first response; an empty first page swaps it
            // for the plain empty layout.
            adapter?.setEmptyView(R.layout.layout_empty_loading)

        }else{
            nearbyAdapter = NearbyAdapter(ArrayList<NearbyApi.Bean>(), MyApplication.getInstance().user_2.gender)

            recyclerView.layoutManager = LinearLayoutManager(mContext)
            recyclerView.adapter = nearbyAdapter
            nearbyAdapter?.setEmptyView(R.layout.layout_empty_loading)

        }
    }

    override fun setListener() {
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at the first page, so requestList replaces the rows instead of
                // appending.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; requestList and onFail step it back if
                // that page comes back empty or fails.
                page++
                requestList()
            }

        })

        // Opens the tapped user's profile, passing the row id as a string under "chatId".
        nearbyAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = nearbyAdapter?.getItem(position)
            startActivity<PersonalCenterActivity>(
                "chatId" to "${bean?.id}"
            )
        }
        // Registers both buttons so taps on them reach the child-click listener instead of the row
        // click.
        nearbyAdapter?.addChildClickViewIds(com.yanyue.kejicompany.R.id.btn_hello, com.yanyue.kejicompany.R.id.btn_message)
        nearbyAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = nearbyAdapter?.getItem(position)
            when (view.id) {
                com.yanyue.kejicompany.R.id.btn_hello -> {
                    // A missing row sends an empty id.
                    viewModel.giveHelloGift("${bean?.id ?: ""}")
                }
                com.yanyue.kejicompany.R.id.btn_message -> {
                    TUIUtils.startChat(bean?.id.toString(),bean?.nickname,1)
                }
            }
        }
        // Same handlers for the grid adapter, which exists only when gender is 1.
        adapter?.setOnItemClickListener { _, view, position ->
            val bean = adapter?.getItem(position)
            startActivity<PersonalCenterActivity>(
                "chatId" to "${bean?.id}"
            )

        }
        adapter?.addChildClickViewIds(com.yanyue.kejicompany.R.id.btn_hello, com.yanyue.kejicompany.R.id.btn_message)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean = adapter?.getItem(position)
            when (view.id) {
                com.yanyue.kejicompany.R.id.btn_hello -> {
                    viewModel.giveHelloGift("${bean?.id ?: ""}")
                }
                com.yanyue.kejicompany.R.id.btn_message -> {
                    TUIUtils.startChat(bean?.id.toString(),bean?.nickname,1)
                }
            }
        }
    }


    override fun processLogic() {
        //加载数据
        page = 1
        requestList()


        viewModel.setRequestSucceedListener { apiId, httpData ->
            when (apiId) {
                66 -> {
                    if (httpData != null) {
                        httpData.toString()
                    }
                }
            }
        }

        // Observed with this fragment as lifecycle owner, so the observer is tied to the
        // fragment's lifecycle.
        LiveEventBus
            .get("refresh_user_is_chat", String::class.java)
            .observe(this,
                Observer { value ->
                    LogUtils.eTag("orange", "状态发生改变 IS_CHAT = $value")
                    // Whichever adapter is shown is scanned; each row whose id matches the posted
                    // value is marked as chatted and redrawn individually, so several matching rows
                    // all get updated.
                    val shown = adapter ?: nearbyAdapter
                    if (shown?.data!=null){
                        for (index in shown.data.withIndex()){
                            // Ids are compared as strings because the bus carries a String;
                            // StringUtils.equals also accepts a null value.
                            if (StringUtils.equals(index.value.id.toString(),value)){
                                index.value.is_chat = 1
                                shown.notifyItemChanged(index.index)
                            }
                        }
                    }
                })
    }

    /**
     * Applies a new age filter and reloads from page 1, replacing the current rows.
     */
    fun refresh(id: String) {
        age_id = id
        page = 1
        requestList()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun requestList() {
        EasyHttp.post(this)
                .api(NearbyApi().setParameters(type,page).setAgeId(if (age_id.isEmpty()) null else age_id))
                .request(object : HttpCallback<HttpBaseData<List<NearbyApi.Bean>>>(this) {
                    override fun onSucceed(result: HttpBaseData<List<NearbyApi.Bean>>?) {
                        // requireActivity throws if the fragment is no longer attached when the
                        // response arrives.
                        requireActivity().runOnUiThread {
                            val data = result?.data
                            if (gender == 1){
                                // Page 1 replaces the list, and later pages append. An empty later
                                // page undoes the earlier page++: if loading page 3 returns
                                // nothing, page drops back to 2, and the next load-more asks for 3
                                // again.
                                if (page == 1) {
                                    if (data == null || data.size == 0) {
                                        adapter?.setNewInstance(ArrayList<NearbyApi.Bean>())
                                        adapter?.setEmptyView(R.layout.layout_empty)
                                    } else {
                                        adapter?.setNewInstance(data.toMutableList())
                                    }
                                } else {
                                    if (data == null || data.size == 0) {
                                        page--
                                    } else {
                                        adapter?.addData(data)
                                    }
                                }
                            }else{
                                // Same handling as above, for the list adapter.
                                if (page == 1) {
                                    if (data == null || data.size == 0) {
                                        nearbyAdapter?.setNewInstance(ArrayList<NearbyApi.Bean>())
                                        nearbyAdapter?.setEmptyView(R.layout.layout_empty)
                                    } else {
                                        nearbyAdapter?.setNewInstance(data.toMutableList())
                                    }
                                } else {
                                    if (data == null || data.size == 0) {
                                        page--
                                    } else {
                                        nearbyAdapter?.addData(data)
                                    }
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

                    // Runs after success or failure and ends both the refresh and load-more
                    // animations, since the callback does not track which one started the request;
                    // srl?. skips this if the view is gone.
                    override fun onEnd(call: Call) {
                        super.onEnd(call)
                        srl?.finishRefresh()
                        srl?.finishLoadMore()
                    }
                })


    }


    private fun showSVGA(url: String) {
        // Decodes an SVGA animation from a remote URL and plays it in animationView once parsing
        // completes; an invalid URL string makes URL() throw, which the catch below handles.
        val parser = SVGAParser(mContext)
        try {
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    animationView.videoItem = videoItem
                    animationView.startAnimation()
                }

                override fun onError() {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Layout whose views the synthetic imports reach as srl, recyclerView, sp_top and
     * animationView.
     */
    override fun getLayoutRes()= R.layout.fragment_nearby

}
