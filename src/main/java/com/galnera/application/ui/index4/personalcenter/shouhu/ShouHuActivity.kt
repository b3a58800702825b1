/*
 * Shows a paged list of entries for the user id passed in the intent, with pull-to-refresh and
 * load-more. initAll builds an empty adapter that shows a loading view, and processLogic then
 * sends the first request. Refresh resets the page counter to 1 and load-more advances it; both
 * then call requestList, which posts the user id and the current page. The reply replaces the list
 * on page 1 and is appended on later pages. Tapping a row opens PersonalCenterActivity with that
 * row's id.
 */
package com.galnera.application.ui.index4.personalcenter.shouhu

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

class ShouHuActivity : BaseActivity() {

    private val viewModel:ShouHuViewModel by viewModels()
    var adapter: ShouHuAdapter? = null
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    private var user_id:String = ""

    override fun initAll() {
        BarUtils.setStatusBarColor(this,Color.WHITE)
        BarUtils.setStatusBarLightMode(this,true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "守护列表"
        // A missing extra becomes an empty string, and that value is posted unchanged with every
        // request.
        user_id = intent?.getStringExtra("id") ?: ""
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        adapter = ShouHuAdapter(mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // This loading layout stays visible until a reply arrives; it is swapped for the plain
        // empty layout only when page 1 comes back with no data.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)

    }

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            this@ShouHuActivity.onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the success branch replace the whole list instead of
                // appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; an empty or failed reply rolls it back so the next
                // load-more asks for the same page again.
                page++
                requestList()
            }
        })
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            // If the position has no item, a null id is passed under the "chatId" key.
            startActivity<PersonalCenterActivity>(
                "chatId" to item?.id
            )
        }
    }

    override fun processLogic() {
        requestList()
    }

    /**
     * The page value is read when the request is built, so callers must set it before calling.
     */
    private fun requestList(){
        EasyHttp.post(this)
            .api(ShouHuApi().setParameters(user_id,page))
            .request(object : HttpCallback<HttpBaseData<MutableList<ShouHuApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<ShouHuApi.Bean>>?) =
                    runOnUiThread {
                        val data = result?.data
                        // Example: an empty page-1 reply clears the list and shows the empty
                        // layout, while an empty reply for page 3 only moves the counter back to 2
                        // and leaves the rows already shown.
                        if (page == 1) {
                            if (data.isNullOrEmpty()) {
                                adapter?.setNewInstance(mutableListOf())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            if (data.isNullOrEmpty()) {
                                page--
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed first page keeps the counter at 1 and leaves the list untouched, so
                    // the loading view can remain on screen.
                    if (page > 1) {
                        page--
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Both indicators are stopped because this callback does not know which
                    // gesture started the request. onEnd runs after both success and failure.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }

    override fun getLayoutRes() = R.layout.activity_general0

}
