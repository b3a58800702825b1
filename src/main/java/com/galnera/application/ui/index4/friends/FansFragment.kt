/*
 * Shows a paged, pull-to-refresh list of fans and lets the user follow or unfollow each one.
 * initAll builds the adapter with a loading placeholder, and setListener wires refresh, load-more,
 * row clicks and button clicks. onResume triggers an automatic refresh, which sends the first
 * request for page 1. requestList replaces or extends the adapter's rows and rolls page back when
 * a later page is empty or fails. After a follow or unfollow succeeds, the whole list is refreshed
 * from page 1.
 */
package com.galnera.application.ui.index4.friends

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index4.friends.api.FansApi
import com.galnera.application.ui.index4.friends.api.FollowsFriendsApi
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.personalcenter.api.CancelFollowApi
import com.galnera.application.ui.index4.personalcenter.api.FollowApi
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.jetbrains.anko.support.v4.startActivity

class FansFragment : BaseFragment() {

    companion object {
        fun newInstance(args: Bundle? = null): FansFragment {
            val fragment = FansFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }

    internal var adapter: FollowsFriendsAdapter? = null

    private var type: Int = 1

    override fun initAll() {
        // A missing argument gives 0 here, replacing the field's initial 1.
        type = arguments?.getInt("type") ?: 0
        adapter = FollowsFriendsAdapter(ArrayList(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // The loading placeholder shows until the first response. An empty first page then swaps
        // it for layout_empty.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh always restarts from the first page, so the response replaces the rows
                // instead of appending.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is advanced before the request. requestList undoes this if the page comes
                // back empty or fails.
                page++
                requestList()
            }
        })
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
           // The row's id is passed as a string under the key chatId.
           startActivity<PersonalCenterActivity>("chatId" to item?.id.toString())
        }
        adapter?.addChildClickViewIds(R.id.btn_guan_zhu, com.yanyue.kejicompany.R.id.btn_cancel)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                R.id.btn_guan_zhu -> {
                    // A row without an id sends an empty user_id.
                    follow(1, item?.id ?: "")
                }
                com.yanyue.kejicompany.R.id.btn_cancel ->
                    follow(0, item?.id ?: "")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads page 1, and this also performs the first load after
        // initAll.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh()
    }


    private fun requestList() {
        EasyHttp.post(this)
            .api(FansApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<List<FollowsFriendsApi.Bean?>?>?>(this@FansFragment) {
                override fun onSucceed(result: HttpBaseData<List<FollowsFriendsApi.Bean?>?>?) {
                    // Adapter and view work is posted to the main thread. Both the refresh and
                    // load-more indicators are ended, whichever gesture started the call.
                    requireActivity().runOnUiThread {
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        val list = result?.data
                        if (page == 1) {
                            if (list.isNullOrEmpty()) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list as MutableList<FollowsFriendsApi.Bean>?)
                            }
                        } else {
                            if (list.isNullOrEmpty()) {
                                // An empty later page steps page back. For example, asking for
                                // page 3 and getting nothing leaves page at 2, so the next
                                // load-more asks for page 3 again.
                                page--
                            } else {
                                // Non-empty later pages are appended after the rows already shown.
                                adapter?.addData((list as MutableList<FollowsFriendsApi.Bean>?)!!)
                            }
                        }
                    }
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                    // A failed first page keeps page at 1, while a failed later page is rolled
                    // back like an empty one.
                    if (page > 1) {
                        page--
                    }
                }
            })
    }

    fun follow(type: Int, user_id: String) {
        // type 1 follows the user, and any other value cancels the follow.
        if (type == 1) {
            EasyHttp.post(this).api(FollowApi().setUser_id(user_id))
                .request(object : HttpCallback<HttpBaseData<String?>?>(this@FansFragment) {
                    override fun onSucceed(result: HttpBaseData<String?>?) {
                        // The auto refresh reloads from page 1, so the list is fetched again after
                        // the change.
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh()
                    }
                })
        } else {
            EasyHttp.post(this).api(CancelFollowApi().setParameters(user_id))
                .request(object : HttpCallback<HttpBaseData<String?>?>(this@FansFragment) {
                    override fun onSucceed(result: HttpBaseData<String?>?) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.autoRefresh()
                    }
                })
        }
    }

    override fun processLogic() {

    }


}
