/*
 * Shows the current user's videos as a paged list with pull-to-refresh and load-more, keeping one
 * page counter that `requestList` reads. `requestList` replaces the adapter data for page 1 and
 * appends for later pages, and it rolls the counter back when a later page fails or comes back
 * empty. Deleting goes through a confirmation dialog to the view model. The view model's success
 * listener then reloads from page 1. Tapping an item stores the whole loaded list in MMKV and
 * opens `ShortVideoActivity` at that position.
 */
package com.galnera.application.ui.index2.myvideo

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index2.publish.VideoPublishActivity
import com.galnera.application.ui.index2.shortvideo.TiktokBean
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import com.yanyue.kejicompany.R

import org.jetbrains.anko.startActivity

import okhttp3.Call

class MyVideoActivity:BaseActivity() {


    private val viewModel:MyVideoViewModel by viewModels()
    private var type=1


    private lateinit var recyclerView: RecyclerView

    private lateinit var srl: SmartRefreshLayout
    /**
     * `setListener` registers click handlers through this adapter and uses `srl`, so it needs
     * `initAll` to have created both first. Otherwise the lateinit `srl` throws and the adapter
     * calls are skipped.
     */
    var myVideoAdapter: MyVideoAdapter? = null
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_my_video
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this,Color.WHITE)
        BarUtils.setStatusBarLightMode(this,true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "视频秀"


        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        myVideoAdapter = MyVideoAdapter(mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = myVideoAdapter
        // The loading layout stays until the first page-1 response arrives. An empty page-1
        // response then swaps it for `layout_empty`.
        myVideoAdapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the response replace the list rather than append to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is advanced before the request. A failed or empty response steps it
                // back, so it ends on the last page that actually loaded.
                page++
                requestList()
            }

        })

        myVideoAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = myVideoAdapter?.getItem(position)

            // The whole loaded list is stored, not only the tapped item, so the next screen can
            // index it by `position`. A null adapter list is stored as an empty JSON array.
            MMKV.defaultMMKV().encode("user_short_video", GsonUtils.toJson(myVideoAdapter?.data?:ArrayList<TiktokBean>()))
            startActivity<ShortVideoActivity>("index" to position,"page" to page)
        }

        myVideoAdapter?.addChildClickViewIds(R.id.iv_del)
        myVideoAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = myVideoAdapter?.getItem(position)
            when (view.id) {
                R.id.iv_del -> {
                    val dialogCommonBean = DialogCommonBean()
                    dialogCommonBean.btnTextL = "取消"
                    dialogCommonBean.btnTextR = "确定"
                    val dialogCommon = DialogCommon(
                        mContext,
                        "确定要删除这条视频秀吗？",
                        "删除后不可恢复",
                        dialogCommonBean
                    ) {
                        // Only result 1 from the dialog triggers deletion, and any other result
                        // closes without action.
                        when (it) {
                            1 -> {
                               // An item without an id is sent as "0".
                               viewModel.del((item?.id?:0).toString())
                            }
                        }
                    }

                    dialogCommon.show()
                }
            }
        }

        findViewById<ImageView>(com.galnera.application.R.id.floatingActionButton).setOnClickListener{

            startActivity<VideoPublishActivity>()
        }
    }

    override fun processLogic() {
        // Only success type 1 matters here: it restarts from page 1 so the list reflects the
        // change. The lambda's `type` shadows the activity field.
        viewModel.setRequestSucceedListener { type, message ->
            when(type){
                1->{
                    page=1
                    requestList()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
            // Reloading only on page 1 means a user who has paged further keeps the appended items
            // when returning to this screen.
            if (page==1){
                requestList()
            }
    }

    private fun requestList() {
        val user_id = MyApplication.getInstance().userBean.id
        EasyHttp.post(this)
            .api(MyVideoListApi().setPage(page))
            .request(object : HttpCallback<HttpBaseData<MyVideoListBean>>(this) {
                override fun onSucceed(data: HttpBaseData<MyVideoListBean>?) {
                    // The adapter is changed on the main thread because it drives the
                    // RecyclerView.
                    runOnUiThread {
                        val dataList = data?.data?.list
                        if (page == 1) {
                            if (dataList != null && dataList.isNotEmpty()) {
                                myVideoAdapter?.setNewInstance(dataList)
                            } else {
                                myVideoAdapter?.setNewInstance(mutableListOf())
                                // Clearing the data lets the adapter show the empty layout in
                                // place of the loading one.
                                myVideoAdapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            }
                        } else {
                            if (dataList != null && dataList.isNotEmpty()) {
                                myVideoAdapter?.addData(dataList)
                            } else {
                                // An empty later page means the end was reached. For example, an
                                // empty page 4 sets the counter back to 3, and the next load-more
                                // asks for page 4 again.
                                page--
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failure on page 1 keeps the counter at 1, since it is never lowered below
                    // the first page.
                    if (page > 1) {
                        page--
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Both indicators are stopped on every completion, because either a refresh or
                    // a load-more may have started this request.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
