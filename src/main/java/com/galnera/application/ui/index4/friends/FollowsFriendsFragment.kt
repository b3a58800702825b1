/*
 * Shows one paged list of friends or followed users, chosen by the "type" argument. initAll builds
 * the adapter, and setListener ties pull-to-refresh and load-more to requestList through the
 * shared page counter. onResume starts an automatic refresh, so each return to the screen reloads
 * from page 1. The follow and cancel buttons call follow, whose success starts another refresh so
 * the buttons match the server state.
 */
package com.galnera.application.ui.index4.friends

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index3.friend.FriendMiApi
import com.galnera.application.ui.index4.friends.api.FollowsFriendsApi
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.personalcenter.api.CancelFollowApi
import com.galnera.application.ui.index4.personalcenter.api.FollowApi
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_general0.view.*

import org.jetbrains.anko.startActivity

/**
 * 类型 1 好友  77 关注
 */
class FollowsFriendsFragment : BaseFragment() {
    private var type: Int = 1
    private var adapter: FollowsFriendsAdapter? = null
    companion object {
        fun newInstance(args: Bundle?): FollowsFriendsFragment {
            val fragment = FollowsFriendsFragment()
            fragment.arguments=args
            return fragment
        }
    }
    override fun getLayoutRes(): Int  = R.layout.fragment_general0

    override fun initAll() {
        // A missing argument yields 0, not the field's initial 1, which selects the non-friend
        // request and id handling.
        type = arguments?.getInt("type")?:0
        adapter = FollowsFriendsAdapter(mutableListOf(),type)
        requireView().recyclerView?.layoutManager = LinearLayoutManager(mContext)
        requireView().recyclerView?.adapter = adapter
        // This loading placeholder stays until the first response replaces the data or the empty
        // view.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        requireView().srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. requestList steps it back when that
                // page comes back empty or fails.
                page++
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page=1
                requestList()
            }
        })
        // In type 1 rows are identified by user_id, in other types by id. The child click handler
        // below follows the same rule.
        adapter?.setOnItemClickListener { _, _, po ->
            adapter?.getItem(po).apply {
                if(type==1)
                    requireActivity().startActivity<PersonalCenterActivity>("chatId" to "${this?.user_id}")
                else
                    requireActivity().startActivity<PersonalCenterActivity>("chatId" to "${this?.id}")
            }
        }
        // Child clicks reach the listener below only for the ids registered here.
        adapter?.addChildClickViewIds(R.id.btn_guan_zhu,R.id.btn_cancel)
        adapter?.setOnItemChildClickListener { _, view, po ->
            var item = adapter?.getItem(po)
            when(view.id){
                R.id.btn_cancel->{
                    if(type==1)
                        // A missing item sends an empty string as the user id.
                        follow(0, item?.user_id ?: "")
                    else
                        follow(0, item?.id ?: "")
                }
                R.id.btn_guan_zhu->{
                    if(type==1)
                        follow(1, item?.user_id ?: "")
                    else
                        follow(1, item?.id ?: "")
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // autoRefresh fires onRefresh, which resets page to 1 before requesting.
        requireView().srl?.autoRefresh()
    }

    override fun processLogic() {
    }
    private fun requestList() {
        // For type 1 the follows request is replaced by FriendMiApi with type 2. Both responses
        // are parsed as a list of FollowsFriendsApi.Bean.
        var request = FollowsFriendsApi().setParameters(type,page) as IRequestApi
        if (type==1)
            request = FriendMiApi().setParameters(page).setType(2)

        EasyHttp.post(this).api(request).request(object : HttpCallback<HttpBaseData<List<FollowsFriendsApi.Bean>>>(this@FollowsFriendsFragment) {
            override fun onSucceed(data2: HttpBaseData<List<FollowsFriendsApi.Bean>>?) {
                requireActivity().runOnUiThread {
                    requireView().srl?.finishRefresh()
                    requireView().srl?.finishLoadMore()

                    // Page 1 replaces the whole list, and an empty first page swaps in the empty
                    // layout. A later page is appended; if it is empty the counter goes back. For
                    // example, page 3 returning nothing sets page to 2, so the next load-more asks
                    // for 3 again.
                    val list = data2?.data as MutableList<FollowsFriendsApi.Bean>?
                    if (page == 1) {
                        if (list.isNullOrEmpty()) {
                            adapter?.setNewInstance(mutableListOf())
                            adapter?.setEmptyView(R.layout.layout_empty)
                        } else {
                            adapter?.setNewInstance(list)
                        }
                    } else {
                        if (!list.isNullOrEmpty()) {
                            adapter?.addData(list)
                        } else {
                            page-- }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                // Either refresh or load-more may have started the request; a failed later page
                // undoes the earlier increment.
                requireActivity().runOnUiThread {
                    requireView().srl?.finishRefresh()
                    requireView().srl?.finishLoadMore()
                    // Page 1 is never reduced, so a failed refresh still starts from 1.
                    if (page > 1) page--
                }
            }
        })
    }

    /**
     * type 1:关注 0：取消关注
     */
    fun follow(type:Int,user_id: String){
        // The parameter type shadows the list type field. 1 calls FollowApi and any other value
        // calls CancelFollowApi. Failures fall to the base callback, and the list is not
        // refreshed.
        if(type==1)
            EasyHttp.post(this).api(FollowApi().setUser_id(user_id)).request(object : HttpCallback<HttpBaseData<String>>(this@FollowsFriendsFragment) {
                override fun onSucceed(data2: HttpBaseData<String>?) {
                    requireView().srl?.autoRefresh()
                }
            })
        else
            EasyHttp.post(this).api(CancelFollowApi().setParameters(user_id)).request(object : HttpCallback<HttpBaseData<String>>(this@FollowsFriendsFragment) {
                override fun onSucceed(data2: HttpBaseData<String>?) {
                    requireView().srl?.autoRefresh()
                }
            })

    }

}
