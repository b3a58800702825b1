/*
 * Applies a called-list response on the UI thread: it stops both spinners, then replaces, clears
 * or appends rows depending on the page counter.
 */
package com.galnera.application.ui.index3.called

import com.galnera.application.R
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class CalledFragmentSucceedRunnable(
    private val fragment: CalledFragment,
    private val result: HttpBaseData<MutableList<CalledApi.Bean>>?
) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()

        val list = result?.getData()

        if (fragment.page == 1) {
            // An empty or missing first page clears the rows and swaps the loading view for the
            // call-specific empty layout.
            if (list == null || list.size == 0) {
                fragment.adapter?.setNewInstance(ArrayList())
                fragment.adapter?.setEmptyView(R.layout.layout_empty_call)
            } else {
                fragment.adapter?.setNewInstance(list)
            }
        } else {
            if (list == null || list.size == 0) {
                // If page 3 comes back empty, page returns to 2, so the next load-more asks for 3
                // again.
                fragment.page--
            } else {
                fragment.adapter?.addData(list)
            }
        }
    }
}
