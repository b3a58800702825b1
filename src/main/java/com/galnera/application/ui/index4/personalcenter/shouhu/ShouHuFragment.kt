/*
 * Shows a paged list from ShouHuListApi in a pull-to-refresh RecyclerView and opens
 * PersonalCenterActivity for a tapped row. initAll builds the adapter from the "type" argument,
 * setListener wires refresh, load-more and clicks, and processLogic loads page 1. Every request
 * reads the shared page counter: page 1 replaces the list and later pages append to it.
 */
package com.galnera.application.ui.index4.personalcenter.shouhu

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_general0.view.*
import okhttp3.Call
import org.jetbrains.anko.support.v4.startActivity

class ShouHuFragment : BaseFragment() {

    companion object {
        /**
         * Expects "type" as an Int, defaulting to 1, and "id" as a String in the bundle.
         */
        fun newInstance(args: Bundle) = ShouHuFragment().apply {
            arguments = args
        }
    }

    override fun getLayoutRes() = R.layout.fragment_general0

    private var type = 1

    private var user_id = ""

    var adapter : ShouHuAdapter? = null

    override fun initAll() {
        type = arguments?.getInt("type", 1) ?: 1
        user_id = arguments?.getString("id") ?: "0"
        // The adapter starts empty and is sent the list type, which also goes with every request.
        adapter = ShouHuAdapter(mutableListOf(),type)
        view!!.recyclerView?.layoutManager = LinearLayoutManager(mContext)
        view!!.recyclerView?.adapter = adapter
        // The loading view stays until the first response swaps in the rows or the plain empty
        // layout.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        view!!.srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page moves forward before the request, so onSucceed and onFail can move it
                // back when nothing arrives.
                page++
                requestList()
            }
        })

        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this@ShouHuFragment.adapter?.getItem(position)
            // The row's id is passed under the key "chatId".
            startActivity<PersonalCenterActivity>("chatId" to item?.id)
        }

    }


    override fun processLogic() {
        page = 1
        requestList()
    }

    override fun onResume() {
        super.onResume()

    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(ShouHuListApi().setParameters(type.toString(),page))
            .request(object : HttpCallback<HttpBaseData<List<ShouHuApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<ShouHuApi.Bean>>?) {
                    // Adapter changes are posted to the UI thread before the list is touched.
                    requireActivity().runOnUiThread {
                        val data = result?.data
                        // On page 1, both an empty list and a null list clear the rows and show
                        // the empty layout.
                        if (page == 1) {
                            if (data?.isEmpty() == true) {
                                adapter?.setNewInstance(mutableListOf())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }else if(data != null) {
                                adapter?.setNewInstance(data as MutableList<ShouHuApi.Bean>)
                            }else{
                                adapter?.setNewInstance(mutableListOf())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }
                        } else {
                            // An empty page means there is nothing more to load, so step the page back
                            if (data.isNullOrEmpty())
                                page--
                            else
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

                // onEnd follows success and failure alike, so both indicators stop whichever
                // gesture started the request.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    view!!.srl?.finishRefresh()
                    view!!.srl?.finishLoadMore()
                }
            })
    }

}
