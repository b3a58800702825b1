/*
 * Shows nearby users in a two-column grid, loaded page by page from NearbyApi and filtered by a
 * type from the fragment arguments and an optional age id. Pull-to-refresh resets the page to 1
 * and replaces the list. Load-more raises the page and appends, and the request callback lowers it
 * again when that page comes back empty or fails, so page stays on the last page shown. Taps open
 * a personal center, the hello button sends a gift through HelloViewModel, and the message button
 * opens a chat. setListener needs the adapter built in initAll, because every adapter?. call there
 * would do nothing without it.
 */
package com.galnera.application.ui.index0.nearby

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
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

class NewerFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_nearby
    }

    private val viewModel:HelloViewModel by viewModels()
    private var type = 1
    var adapter: RecommendAdapter? = null
    /**
     * An empty age_id means no age filter, and requestList sends null in that case instead of an
     * empty string.
     */
    var age_id = ""
    companion object {
        fun newInstance(args: Bundle?): NewerFragment {
            val fragment = NewerFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun initAll() {
        type = if(arguments?.getInt("type")!=null) arguments?.getInt("type") as Int else 1
        // The list starts empty and shows the loading view until the first response replaces it.
        adapter = RecommendAdapter(ArrayList(),MyApplication.getInstance().user_2.gender)
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        // With the last argument false, the 10dp gaps go only between cells and not around the
        // outer edges.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dip2px(mContext,10f),false))
        recyclerView.adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        srl.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes onSucceed replace the list instead of appending to
                // it.
                page = 1;
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request, and onSucceed or onFail lower it again if
                // nothing new arrives.
                page++
                requestList()
            }

        })
        adapter?.let {
            it.setOnItemClickListener { adapter, view, position ->
                val item = it.getItem(position)
                startActivity<PersonalCenterActivity>("chatId" to item?.id.toString())
            }
        }
        // Child clicks are delivered only for the view ids registered here.
        adapter?.addChildClickViewIds(com.yanyue.kejicompany.R.id.btn_hello,com.yanyue.kejicompany.R.id.btn_message)
        adapter?.let {
            it.setOnItemChildClickListener { adapter, view, position ->
                val item = it.getItem(position)
                when(view.id){
                    com.yanyue.kejicompany.R.id.btn_hello->{
                        // If the item or its id is missing, an empty string is passed.
                        viewModel.giveHelloGift(item?.id?.toString()?:"")
                    }
                    com.yanyue.kejicompany.R.id.btn_message->{
                        TUIUtils.startChat(item?.id.toString(), item?.nickname, 1)
                    }
                }
            }
        }

    }

    override fun processLogic() {
        page = 1
        requestList()

        viewModel.setRequestSucceedListener { requestCode, result ->
            if(requestCode == 66 && result!=null){
                result.toString()
            }
        }

        // Each event carries a user id as a string. Every row with a matching id gets is_chat = 1,
        // and only that row is redrawn. The observer is bound to this fragment's lifecycle.
        LiveEventBus
            .get("refresh_user_is_chat", String::class.java)
            .observe(this, Observer { t ->
                LogUtils.eTag("orange", "状态发生改变 IS_CHAT = $t")
                adapter?.data?.forEachIndexed { index, bean ->
                    if(StringUtils.equals(bean.id.toString(),t)){
                        bean.is_chat = 1
                        adapter?.notifyItemChanged(index)
                    }
                }
            })
    }

    fun refresh(id:String) {
        // A new age filter restarts from page 1, so the filtered results replace the current list.
        this.age_id = id
        page =1
        requestList()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun requestList() {

        EasyHttp.post(this)
            .api(NearbyApi()
                .setParameters(type, page)
                .setAgeId(if(age_id.isEmpty()) null else age_id)
            )
            .request(object : HttpCallback<HttpBaseData<List<NearbyApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<NearbyApi.Bean>>) {
                    // Adapter changes are moved onto the main thread.
                    requireActivity().runOnUiThread {
                        val data = result?.data
                        // For example, a refresh that returns 20 users replaces the list with
                        // them. An empty first page clears the list and swaps the loading view for
                        // the plain empty layout.
                        if (page == 1) {
                            if(!data.isNullOrEmpty()){
                                adapter?.setNewInstance(data as MutableList<NearbyApi.Bean>?)
                            }else{
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }
                        } else {
                            if(!data.isNullOrEmpty()){
                                // For example, if page 3 comes back empty, page drops back to 2,
                                // so the next load-more asks for page 3 again.
                                adapter?.addData(data)
                            }else{
                                // nothing more to load, step back to the last loaded page
                                page--
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // a failed load-more steps back so the next load-more retries the same page
                    if (page > 1) {
                        // A failure on page 1 leaves page at 1.
                        page--
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // The same request serves both gestures, so both the refresh and the load-more
                    // indicators are stopped.
                    srl?.finishRefresh()
                    srl?.finishLoadMore()
                }
            })
    }

    private fun showSVGA(url:String) {
        val parser = SVGAParser(mContext)
        try {
            parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    animationView.setVideoItem(videoItem)
                    animationView.startAnimation()
                }

                override fun onError() {
                }
            }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
