/*
 * Applies a successful list response on the UI thread: it stops both spinners, then page 1
 * replaces the rows and later pages append.
 */
package com.galnera.application.ui.index4.setting.jubaohistory

import com.galnera.application.R
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ShowRequestResult(
    private val fragment: JuBaoHistoryFragment,
    private val result: HttpBaseData<MutableList<JuBaoHistoryApi.Bean>>?
) : Runnable {
    override fun run() {
        // The fragment's view may already be gone when this runs, so it is looked up only if present.
        fragment.view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        fragment.view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
        // A null result is handled the same as empty data.
        val data: MutableList<JuBaoHistoryApi.Bean>? = result?.data

        if (fragment.page == 1) {
            // An empty first page clears the rows and swaps in the plain empty layout instead of
            // the loading one.
            if (data == null || data.isEmpty()) {
                fragment.adapter?.setNewInstance(ArrayList())
                fragment.adapter?.setEmptyView(R.layout.layout_empty)
            } else {
                fragment.adapter?.setNewInstance(data)
            }
        } else {
            if (data == null || data.isEmpty()) {
                // An empty later page undoes the increment, so page 3 returning nothing sets it
                // back to 2 and the next load-more asks for 3 again.
                fragment.page--
            } else {
                fragment.adapter?.addData(data)
            }
        }
    }
}
