/*
 * Applies a friend-list response on the UI thread: it stops both spinners, then replaces, clears
 * or appends rows on the adapter picked by type, based on the page counter.
 */
package com.galnera.application.ui.index3.friend

import com.galnera.application.R
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class FriendFragmentSucceedRunnable(
    private val fragment: FriendFragment,
    private val result: HttpBaseData<MutableList<FriendApi.Bean>>?,
    private val type: Int
) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()

        val list = result?.getData()

        // Type 0 fills adapter and any other type fills adapter2, matching the branch initAll
        // took.
        if (type == 0) {
            if (fragment.page == 1) {
                if (list == null || list.size == 0) {
                    fragment.adapter?.setNewInstance(ArrayList())
                    // An empty first page clears the rows and replaces the loading view with the
                    // plain empty layout; the other branch uses the friend-specific one.
                    fragment.adapter?.setEmptyView(R.layout.layout_empty)
                } else {
                    fragment.adapter?.setNewInstance(list)
                }
            } else {
                if (list == null || list.size == 0) {
                    // An empty later page steps page back, e.g. from 4 to 3, so the next load-more
                    // retries 4.
                    fragment.page--
                } else {
                    fragment.adapter?.addData(list)
                }
            }
        } else {
            if (fragment.page == 1) {
                if (list == null || list.size == 0) {
                    fragment.adapter2?.setNewInstance(ArrayList())
                    fragment.adapter2?.setEmptyView(R.layout.layout_empty_friend)
                } else {
                    fragment.adapter2?.setNewInstance(list)
                }
            } else {
                if (list == null || list.size == 0) {
                    fragment.page--
                } else {
                    fragment.adapter2?.addData(list)
                }
            }
        }
    }

}
