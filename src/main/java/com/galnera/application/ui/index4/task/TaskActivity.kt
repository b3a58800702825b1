/*
 * Shows a task screen with a seven-cell sign-in grid and two task lists, each list driven by a
 * TaskAdapter and fed by TaskViewModel. On start, each of the three lists is first filled from a
 * JSON string cached in MMKV ("task_list" for the grid, "task_list1" and "task_list2" for the
 * tasks), so earlier data appears before any request answers. processLogic then requests lists 1
 * and 2, and the succeed listener writes each fresh result back under the same key and replaces
 * that adapter's data. Sign-in state arrives through the qianDaoData observer, which rebuilds and
 * caches the grid and chooses which of the two sign-in buttons is visible.
 */
package com.galnera.application.ui.index4.task

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.task.dialog.DialogQianDao
import com.galnera.application.ui.index4.task.dialog.QianDaoConfigApi
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV

/**
 * Task screen: adapter1 holds list type 1, adapter2 list type 2 and adapterQ the sign-in grid;
 * each list has its own MMKV cache key.
 */
class TaskActivity : BaseActivity() {
    private var adapter1: TaskAdapter? = null
    private var adapter2: TaskAdapter? = null
    private var adapterQ: TaskQianDaoAdapter? = null
    private val viewModel: TaskViewModel by viewModels()
    private var type: Int = 1

    override fun initAll() {
        // The status bar is made transparent, so the top bar gets the status bar height plus 4 px
        // of top padding to keep its content below the bar.
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        findViewById<LinearLayout>(R.id.ll_topbar).setPadding(
            0,
            BarUtils.getStatusBarHeight() + 4,
            0, 0
        )
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).setText("任务中心")

        // The sign-in grid uses seven columns, one per day, matching the seven cells built in the
        // qianDaoData observer.
        adapterQ = TaskQianDaoAdapter(ArrayList())
        findViewById<RecyclerView>(com.galnera.application.R.id.rvQianDao).layoutManager = GridLayoutManager(mContext, 7)
        findViewById<RecyclerView>(com.galnera.application.R.id.rvQianDao).adapter = adapterQ
        adapterQ?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
        // An empty string, the default for a missing key, skips parsing, so the adapter keeps its
        // loading empty view until data arrives.
        val task_list: String? = MMKV.defaultMMKV().decodeString("task_list", "")
        if (task_list != null && task_list.isEmpty()) {
        } else {
            // The cache holds the grid list serialized with Gson in the observer and is read back
            // here with fastjson into the same ListDTO type.
            adapterQ?.setNewInstance(task_list?.let { JSON.parseArray(it, QianDaoConfigApi.Bean.ListDTO::class.java) })
        }

        // Both task adapters receive the current user's gender from the application instance, read
        // once here.
        val gender = MyApplication.getInstance().user_2.gender
        adapter1 = TaskAdapter(ArrayList(), gender)
        findViewById<RecyclerView>(com.galnera.application.R.id.rvXinShouTask).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(com.galnera.application.R.id.rvXinShouTask).adapter = adapter1
        adapter1?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
        // Same cache pattern as the grid: the string written under "task_list1" by the succeed
        // listener for type 1 is parsed back into TaskApi.Bean items.
        val task_list1: String? = MMKV.defaultMMKV().decodeString("task_list1", "")
        if (task_list1 != null && task_list1.isEmpty()) {
        } else {
            adapter1?.setNewInstance(task_list1?.let {
                JSON.parseArray(
                    it,
                    TaskApi.Bean::class.java
                )
            })
        }

        adapter2 = TaskAdapter(ArrayList(), gender)
        findViewById<RecyclerView>(com.galnera.application.R.id.rvDailyTask).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(com.galnera.application.R.id.rvDailyTask).adapter = adapter2
        adapter2?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)

        // Cached result of list type 2, written by the succeed listener.
        val task_list2: String? = MMKV.defaultMMKV().decodeString("task_list2", "")
        if (task_list2 != null && task_list2.isEmpty()) {
        } else {
            adapter2?.setNewInstance(task_list2?.let {
                JSON.parseArray(
                    it,
                    TaskApi.Bean::class.java
                )
            })
        }

        // Only pull-to-refresh is used; load-more is turned off here, and onLoadMore below only
        // closes the footer.
        findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.setEnableLoadMore(false)
    }

    /**
     * Click handlers are registered through adapter1 and adapter2, so initAll must already have
     * created them; while they are null the safe calls register nothing.
     */
    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Pull-to-refresh reloads both task lists; the spinner is stopped in the succeed
            // listener when a list result arrives.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.requestList(1)
                viewModel.requestList(2)
            }

            // Stops any refresh at once and ends load-more after a 1000 ms delay.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishRefresh()
                findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishLoadMore(1000)
            }
        })

        // Only btn_go and btn_reward inside a row report child clicks to the listener below.
        adapter1?.addChildClickViewIds(com.galnera.application.R.id.btn_go, com.galnera.application.R.id.btn_reward)
        adapter1?.setOnItemChildClickListener { _, view, position ->
                val item: TaskApi.Bean? = adapter1?.getItem(position)
                when (view.id) {
                    com.galnera.application.R.id.btn_go -> {
                        // With no jump_url the task has nowhere to go, so a toast is shown and the
                        // screen closes.
                        if (item?.jump_url.isNullOrEmpty()) {
                            ToastUtils.showShort("任务正在进行，别忘了去完成～")
                            onBackPressed()
                            return@setOnItemChildClickListener
                        }
                        if (item?.jump_url?.contains("exampleapp://") == true) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(item?.jump_url)
                                )
                            )
                        } else {
                            ToastUtils.showLong(item?.jump_url.toString())
                        }
                    }
                    com.galnera.application.R.id.btn_reward -> {
                        // Claims the task reward; a missing item or id sends 0.
                        viewModel.reward(item?.id ?: 0)
                    }
                }
            }

        // Same child-click handling as adapter1, applied to the second task list.
        adapter2?.addChildClickViewIds(com.galnera.application.R.id.btn_go, com.galnera.application.R.id.btn_reward)
        adapter2?.setOnItemChildClickListener { _, view, position ->
                val item: TaskApi.Bean? = adapter2?.getItem(position)
                when (view.id) {
                    com.galnera.application.R.id.btn_go -> {
                        // Same rule as the first list: an empty jump_url shows the toast and
                        // closes the screen.
                        if (item?.jump_url.isNullOrEmpty()) {
                            ToastUtils.showShort("任务正在进行，别忘了去完成～")
                            onBackPressed()
                            return@setOnItemChildClickListener
                        }
                        if (item?.jump_url?.contains("exampleapp://") == true) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(item?.jump_url)
                                )
                            )
                        } else {
                            ToastUtils.showLong(item?.jump_url.toString())
                        }
                    }
                    com.galnera.application.R.id.btn_reward -> {
                        // Reward claim for the second list; a missing item or id sends 0.
                        viewModel.reward(item?.id ?: 0)
                    }
                }
            }
        // Both sign-in buttons open the same dialog; only one of them is visible at a time, chosen
        // by the qianDaoData observer.
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_qian_dao).setOnClickListener(View.OnClickListener {
            showQianDaoDialog()
        })
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_qian_dao_ok).setOnClickListener(View.OnClickListener {
            showQianDaoDialog()
        })
    }

    /**
     * Both task lists are requested first; the listener is set only afterwards, so it receives
     * only results delivered after this call.
     */
    override fun processLogic() {
        viewModel.requestList(1)
        viewModel.requestList(2)
        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                1 -> {
                    // Result is cast to a task list, cached as JSON under "task_list1" for the
                    // next start, then shown; both refresh and load-more are closed.
                    val json = GsonUtils.toJson(result as MutableList<TaskApi.Bean>)
                    MMKV.defaultMMKV().encode("task_list1", json)
                    adapter1?.setNewInstance(result as MutableList<TaskApi.Bean>?)
                    findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishLoadMore()
                }
                2 -> {
                    // Same handling as type 1, cached under "task_list2" for adapter2.
                    val json = GsonUtils.toJson(result as MutableList<TaskApi.Bean>)
                    MMKV.defaultMMKV().encode("task_list2", json)
                    adapter2?.setNewInstance(result as MutableList<TaskApi.Bean>?)
                    findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishLoadMore()
                }
                // A type 7 result reloads both task lists.
                7 -> {
                    viewModel.requestList(1)
                    viewModel.requestList(2)
                }
            }
        }
        // Rebuilds the sign-in grid from the sign-in count each time new sign-in data is posted.
        viewModel.qianDaoData.observe(this, Observer {
            val first = it?.sign_times ?: 0
            findViewById<TextView>(com.galnera.application.R.id.tv_sign_day).setText(first.toString())
            // is_sign equal to 1 shows btn_qian_dao_ok and hides btn_qian_dao; any other value
            // does the reverse.
            if (it.is_sign == 1) {
                // 已签到
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_qian_dao_ok).visibility = View.VISIBLE
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_qian_dao).visibility = View.GONE
            } else {
                // 签到
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_qian_dao_ok).visibility = View.GONE
                findViewById<SleTextButton>(com.galnera.application.R.id.btn_qian_dao).visibility = View.VISIBLE
            }

            // Each cell is checked when the sign-in count passes its day index; for example, a
            // count of 3 checks days 1 to 3 and leaves days 4 to 7 unchecked, and every cell gets
            // next_day "4".
            val list = ArrayList<QianDaoConfigApi.Bean.ListDTO>()
            val next = first + 1
            list.add(QianDaoConfigApi.Bean.ListDTO().apply {
                title = "第1天"
                checked = first > 0
                next_day = "$next"
            })
            list.add(QianDaoConfigApi.Bean.ListDTO().apply {
                title = "第2天"
                checked = first > 1
                next_day = "$next"
            })
            list.add(QianDaoConfigApi.Bean.ListDTO().apply {
                title = "第3天"
                checked = first > 2
                next_day = "$next"
            })
            list.add(QianDaoConfigApi.Bean.ListDTO().apply {
                title = "第4天"
                checked = first > 3
                next_day = "$next"
            })
            list.add(QianDaoConfigApi.Bean.ListDTO().apply {
                title = "第5天"
                checked = first > 4
                next_day = "$next"
            })
            list.add(QianDaoConfigApi.Bean.ListDTO().apply {
                title = "第6天"
                checked = first > 5
                next_day = "$next"
            })
            list.add(QianDaoConfigApi.Bean.ListDTO().apply {
                title = "第7天"
                checked = first > 6
                next_day = "$next"
            })

            // The built grid is cached under "task_list", the key initAll reads on the next start.
            val json = GsonUtils.toJson(list as List<QianDaoConfigApi.Bean.ListDTO>)
            MMKV.defaultMMKV().encode("task_list", json)
            adapterQ?.setNewInstance(list as MutableList<QianDaoConfigApi.Bean.ListDTO>?)
        })
    }

    /**
     * Opens the sign-in dialog with "type" set to 2 in its arguments; only a reported result of
     * type 1 is handled.
     */
    private fun showQianDaoDialog() {
        val bundle: Bundle = Bundle()
        bundle.putSerializable("type", 2)
        val fragment: BaseDialogFragment? =
            DialogQianDao.newInstance(bundle).setRequestResultListener(object :
                BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    if (type == 1) {
                        // On success the result's text is shown in the reward dialog and sign-in
                        // data is requested again, which in turn refreshes the grid through the
                        // qianDaoData observer.
                        showQianDaoOKDialog(result.toString())
                        /// 刷新数据
                        viewModel.requestQianDaoData()
                    }
                }

            })
        // The dialog is shown only if newInstance and setRequestResultListener returned a non-null
        // fragment.
        fragment?.show(supportFragmentManager, "DialogQianDao")
    }

    /**
     * Shows the sign-in success dialog over a translucent dark mask, with value displayed after an
     * "x" prefix.
     */
    private fun showQianDaoOKDialog(value: String) {
        CustomDialog.build()
            .setMaskColor(Color.parseColor("#45000000"))
            .setCustomView(object : OnBindView<CustomDialog?>(com.galnera.application.R.layout.dialog_dialy_qian_dao_ok) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val iv_close: ImageView? = v?.findViewById(com.yanyue.kejicompany.R.id.iv_close)
                    val tv_more: SleTextButton? = v?.findViewById(com.yanyue.kejicompany.R.id.tv_more)
                    val tv_number: TextView? = v?.findViewById(com.yanyue.kejicompany.R.id.tv_number)
                    tv_number?.setText("x$value")
                    // Both the close icon and the tv_more button only dismiss the dialog.
                    iv_close?.setOnClickListener { dialog?.dismiss() }
                    tv_more?.setOnClickListener { dialog?.dismiss() }
                }

            })
            .show()
    }

    /**
     * Layout this activity inflates, supplied to BaseActivity through this override.
     */
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_task
    }
}
