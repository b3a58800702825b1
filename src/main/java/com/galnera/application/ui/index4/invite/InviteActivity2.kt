/*
 * Runs the invite screen. The header is filled from three LiveData values in InviteViewModel,
 * while requestList fetches a paged list of invited users into InviteAdapter. Pull-to-refresh sets
 * page back to 1, and load-more moves it forward. Page 1 replaces the list; later pages are
 * appended, and page is stepped back when a later page comes back empty or fails. The copy button
 * puts the shown invite code on the clipboard, and the submit button opens the share dialog.
 */
package com.galnera.application.ui.index4.invite

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index4.invite.dialog.DialogShare
import com.galnera.application.ui.index4.invite.my.InviteAdapter
import com.galnera.application.ui.index4.invite.my.MyInviteListApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList

class InviteActivity2 : BaseActivity() {
    private val viewModel: InviteViewModel by viewModels()
    var adapter: InviteAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_invite2
    }

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this,true) //黑色状态栏
        // Pads the top bar by the status bar height plus 4 so its content sits below the now
        // transparent status bar.
        findViewById<LinearLayout>(R.id.ll_topbar).setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)
        adapter = InviteAdapter(ArrayList(),2)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        // The loading view stays until the first response; onSucceed swaps in layout_empty only
        // when page 1 comes back empty.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSucceed replace the list instead of appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, so requestList reads the page being fetched; a
                // failed or empty response steps it back again.
                page++
                requestList()
            }

        })
        findViewById<SleTextButton>(R.id.btn_copy).setOnClickListener {
            // Copies whatever the code view currently shows, so before userBean_2 delivers a value
            // this is the layout's initial text.
            ClipboardUtils.copyText(findViewById<TextView>(R.id.tv_invite_code).text.toString())
            PopTip.show("已复制").iconSuccess()
        }
        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            showShareDialog()
        }
    }

    override fun processLogic() {
        // Loads the first page when the screen starts, without waiting for a pull gesture.
        page = 1
        requestList()
        // The first read of each *_2 property creates its lazy LiveData in the view model, and
        // that starts its request; each observer then fills its views when the response arrives.
        viewModel.userBean_2.observe(this,{
            findViewById<TextView>(R.id.tv_invite_code).text = it.introcode
        })
        viewModel.settingBean_2.observe(this,{
            // The rates are joined into the text as they are, so a recharge rate of 10 reads as
            // "…10%…".
            findViewById<TextView>(R.id.tv_desc1).text = "好友充值后获得充值额对应的"+it.intro_recharge_rebate_rate+"%金币奖励"
            findViewById<TextView>(R.id.tv_desc2).text = "好友产生收益后获得其收益额对应的"+it.intro_income_rebate_rate+"%金币奖励"
            findViewById<TextView>(R.id.tv_desc3).text = "2、通过自己分享的活动页面地址下载注册成功，即发放注册奖励，若好友充值即奖励充值金额的"+it.intro_recharge_rebate_rate+"%。"
        })
        viewModel.inviteBean_2.observe(this, Observer {
            findViewById<TextView>(R.id.tv_this_day).text = it.week_profit
            findViewById<TextView>(R.id.tv_last_day).text = it.last_week_profit
            findViewById<TextView>(R.id.tv_week_number).text = it.week_count
            findViewById<TextView>(R.id.tv_last_week_number).text = it.last_week_count
            findViewById<TextView>(R.id.tv_all_week_number).text = it.total_count
        })
        viewModel.setRequestSucceedListener { type, result ->

        }
    }

    private fun showShareDialog(){
        var dialog: BaseDialogFragment? = null
        // Passes type 1 in the dialog arguments; the result listener ignores any result.
        dialog =
            DialogShare.newInstance(Bundle().apply {
                this.putInt("type", 1)
            }).setRequestResultListener { type, result -> }
        dialog?.show(supportFragmentManager, "showShareDialog")
    }

    //我的邀请
    private fun requestList() {
        // page is read while the request is built, so it must already hold the page wanted.
        EasyHttp.post(this)
            .api(MyInviteListApi().setParameters(page))
            .request(object :
                HttpCallback<HttpBaseData<List<MyInviteListApi.Bean>>>(this@InviteActivity2) {
                // Both finish calls run on every response, which ends whichever animation started
                // the request. On page 3, an empty result sets page back to 2, so the next
                // load-more asks for page 3 again.
                override fun onSucceed(result: HttpBaseData<List<MyInviteListApi.Bean>>?) {
                    runOnUiThread {
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        var data_x = result?.data
                        if (page == 1) {
                            if (data_x.isNullOrEmpty()) {
                                // An empty first page still clears the old rows, so a refresh that
                                // returns nothing does not keep stale entries.
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }
                            else adapter?.setNewInstance(data_x.toMutableList())
                        } else if (!data_x.isNullOrEmpty()) adapter?.addData(data_x)
                        else page--
                    }
                }

                // finishRefresh(false) and finishLoadMore(false) mark the gesture as failed. Page
                // is only stepped back above 1, so it never drops below 1 and a failed refresh
                // retries page 1.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    runOnUiThread {
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh(false)
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore(false)
                        if (page > 1) page--
                    }
                }
            })
    }
}
