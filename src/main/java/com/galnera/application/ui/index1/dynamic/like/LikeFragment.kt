/*
 * Shows a paged list of entries for one id, loaded from either the like list or the gift list.
 * initAll reads the id and type arguments and builds the adapter with a loading placeholder.
 * processLogic then requests page 1. Page 1 replaces the rows and switches to an empty layout when
 * nothing comes back. Later pages are only appended.
 */
package com.galnera.application.ui.index1.dynamic.like

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import kotlinx.android.synthetic.main.fragment_like.*
import okhttp3.Call

class LikeFragment : BaseFragment() {
    var adapter: LikeAdapter? = null
    private var dt_id = 1
    private var type = 1

    companion object {
        /**
         * Arguments may be null, and then initAll falls back to 1 for both id and type.
         */
        fun newInstance(args: Bundle?): LikeFragment {
            val fragment = LikeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_like
    }

    override fun initAll() {
        // The ?: 1 covers a null Bundle. getInt's own default covers a missing key.
        dt_id = arguments?.getInt("id", 1) ?: 1
        type = arguments?.getInt("type", 1) ?: 1
        adapter = LikeAdapter(ArrayList<LikeApi.Bean>(),type)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // The loading placeholder stays until the first page-1 response replaces it with data or
        // the plain empty layout.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun processLogic() {
        requestList(1)
    }

    override fun setListener() {
    }

    fun requestList(page: Int) {
        var api: IRequestApi = LikeApi().setParameters(dt_id, page)
        // Only type 2 switches to the gift list, and every other value keeps the like list. Both
        // responses are parsed into LikeApi.Bean, so the adapter handles them the same way.
        if (type == 2) {
            api = GiftListApi().setParameters(dt_id, page)
        }
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<MutableList<LikeApi.Bean>>>(
                this@LikeFragment
            ) {
                override fun onSucceed(result: HttpBaseData<MutableList<LikeApi.Bean>>?) {
                    var data = result?.data
                    if (page == 1) {
                        // A null or empty first page clears the rows so the empty layout shows
                        // instead of the loading one.
                        if (data == null || data?.size == 0) {
                            adapter?.setNewInstance(ArrayList<LikeApi.Bean>())
                            adapter?.setEmptyView(R.layout.layout_empty)
                        } else {
                            adapter?.setNewInstance(data)
                        }
                    } else {
                        // An empty later page leaves the existing rows unchanged rather than
                        // clearing them.
                        if (data == null || data.size == 0) {
                        } else {
                            adapter?.addData(data)
                        }
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                }
            })
    }
}
