/*
 * Shows one of two paged, pull-to-refresh friend lists, chosen by the type argument, and opens a
 * personal center screen for a tapped row. Type 0 uses FriendAdapter with FriendApi; other values
 * build FriendMiAdapter, and type 1 requests FriendMiApi with setType(1). The page counter is
 * reset to 1 on every resume and refresh and advanced on load-more. FriendFragmentRequestCallback
 * and FriendFragmentSucceedRunnable then fill whichever adapter matches the same type.
 */
package com.galnera.application.ui.index3.friend

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.jetbrains.anko.internals.AnkoInternals

class FriendFragment : BaseFragment() {

    /**
     * Only one of the two adapters is created per fragment; the other stays null, and every ?.
     * call on it is skipped.
     */
    var adapter: FriendAdapter? = null
    var adapter2: FriendMiAdapter? = null

    private var type = 0

    companion object {
        fun newInstance(bundle: Bundle?): FriendFragment {
            val fragment = FriendFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }

    override fun initAll() {
        // Read before the adapters are built; no arguments or no key give 0, which selects the
        // FriendAdapter list.
        type = arguments?.getInt("type") ?: 0

        if (type == 0) {
            adapter = FriendAdapter(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
            adapter?.setEmptyView(R.layout.layout_empty_loading)

        } else {
            adapter2 = FriendMiAdapter(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter2
            adapter2?.setEmptyView(R.layout.layout_empty_loading)

        }
    }

    override fun processLogic() {

    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList(type)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList(type)
            }
        })
        // A tap handler is registered only on the adapter that initAll created, since the other
        // one is null.
        adapter?.setOnItemClickListener { _, _, position ->
            val bean = adapter?.getItem(position)
            AnkoInternals.internalStartActivity(requireActivity(), PersonalCenterActivity::class.java, arrayOf("chatId" to (bean?.user_id.toString())))
        }
        adapter2?.setOnItemClickListener { _, _, position ->
            val bean = adapter2?.getItem(position)
            AnkoInternals.internalStartActivity(requireActivity(), PersonalCenterActivity::class.java, arrayOf("chatId" to (bean?.user_id.toString())))
        }
    }

    override fun onResume() {
        super.onResume()
        page = 1
        requestList(type)
    }

    private fun requestList(type: Int) {
        var api: IRequestApi = FriendApi().setParameters(page)
        // Any type other than 1 keeps FriendApi; type 1 switches to FriendMiApi with the same
        // page.
        if (type == 1) api = FriendMiApi().setParameters(page).setType(1)
        EasyHttp.post(this)
            .api(api)
            .request(FriendFragmentRequestCallback(this, type))
    }
}
