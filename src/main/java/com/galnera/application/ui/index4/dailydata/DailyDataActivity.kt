/*
 * Shows one day's earnings: a summary panel filled from the view model's data_2, and a paged list
 * of income records fetched directly over HTTP. The chosen date is kept as str_day and keys both
 * requests. Picking a date or pulling to refresh resets page to 1 and reloads both. Loading more
 * only advances page and fetches the list. requestList reads str_day and page when it is called,
 * so both must be set before calling it.
 */
package com.galnera.application.ui.index4.dailydata

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Calendar

class DailyDataActivity : BaseActivity() {

    val viewModel by viewModels<DailyDataViewModel>()
    private var type = 1

    var adapter: DailyDataAdapter? = null
    var str_day = ""
    val calendar = Calendar.getInstance() //创建一个日历实例

    var defaultYear = calendar[Calendar.YEAR]
    /**
     * Calendar months are zero-based, so 1 is added to give 1 to 12. The date picker takes and
     * returns this same 1-based value.
     */
    var defaultMonth = calendar[Calendar.MONTH] + 1
    var defaultDay = calendar[Calendar.DAY_OF_MONTH]

    override fun getLayoutRes(): Int {
        return R.layout.activity_daily_data
    }

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        // Pushes the top bar below the transparent status bar, with 4 extra pixels.
        findViewById<LinearLayout>(com.galnera.mylibrary.R.id.ll_topbar)
            .setPadding(0, BarUtils.getStatusBarHeight() + 4, 0, 0)

        // Built without zero padding, so month 3 and day 5 give year-3-5. This exact text is sent
        // as the date parameter of both requests.
        str_day = "${defaultYear}-${defaultMonth}-${defaultDay}"
        findViewById<TextView>(R.id.tv_day1).text = str_day
        findViewById<TextView>(R.id.tv_day2).text = str_day

        // Starts with an empty list that requestList later replaces or extends.
        adapter = DailyDataAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Shown while the first request is in flight. It is replaced by the plain empty layout
        // only when page 1 comes back empty.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {

        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.ll_switch_time).setOnClickListener {
            DatePickerDialog
                .build()
                .setTitle("日期")
                .setMinTime(1949, 1, 1)
                .setMaxTime(2050, 1, 1)
                .setDefaultSelect(defaultYear, defaultMonth, defaultDay)
                .show(object : OnDateSelected() {
                    override fun onSelect(text: String, year: Int, month: Int, day: Int) {
                        // Stored so the next opening of the picker preselects the last chosen
                        // date.
                        defaultYear=year
                        defaultMonth=month
                        defaultDay=day
                        str_day = "${year}-${month}-${day}"
                        findViewById<TextView>(R.id.tv_day1).text = str_day
                        findViewById<TextView>(R.id.tv_day2).text = str_day
                        viewModel.requestData(str_day)
                        // Reset before requestList, which reads page when it builds the request,
                        // so the new date starts from its first page.
                        page = 1
                        requestList()
                    }
                })
        }

        // Refresh reloads the summary and the first page. Load-more only fetches the list's next
        // page for the same date.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                viewModel.requestData(str_day)
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request. If that page fails or comes back empty, the
                // response handler steps it back.
                page++
                requestList()
            }

        })
    }

    override fun processLogic() {

        // Fills the summary cells each time the view model publishes new data, appending a unit
        // suffix to each raw value.
        viewModel.data_2.observe(this) {
            findViewById<TextView>(R.id.tv1).text = "${it.today_profit}元"
            findViewById<TextView>(R.id.tv2).text = "${it.today_time_income}元"
            findViewById<TextView>(R.id.tv3).text = "${it.today_gift_income}元"
            findViewById<TextView>(R.id.tv4).text = "${it.today_chat_income}元"
            findViewById<TextView>(R.id.tv5).text = "${it.today_task_income}金币"
            findViewById<TextView>(R.id.tv6).text = "${it.today_time}分钟"
            findViewById<TextView>(R.id.tv7).text = "${it.today_user_num}人"
            findViewById<TextView>(R.id.tv8).text = "${it.today_chat_min}条"
            findViewById<TextView>(R.id.tv9).text = "${it.today_chat_user_num}人"
        }



        // Initial load of the summary and the list for the default date.
        viewModel.requestData(str_day)
        requestList()
    }

    fun requestList() {
        EasyHttp.post(this)
            .api(DailyDataListApi().setParameters(str_day, page))
            .request(object : HttpCallback<HttpBaseData<List<DailyDataListApi.Bean>>>(this) {
                override fun onSucceed(data: HttpBaseData<List<DailyDataListApi.Bean>>?) {
                    // Both finish calls run whatever triggered the request, which stops whichever
                    // indicator is active.
                    runOnUiThread {
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()


                        // Cast to a mutable list because the adapter keeps it and later appends to
                        // it. A null body yields null.
                        val list = data?.getData() as MutableList<DailyDataListApi.Bean>?

                        if (page == 1) {
                            // An empty first page clears the old rows and swaps the loading view
                            // for the plain empty layout.
                            if (list == null || list.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }

                        } else {
                            if (list != null && list.size != 0) {
                                //添加数据
                                adapter?.addData(list)
                            } else {
                                // An empty extra page steps page back, so the next load-more asks
                                // for the same page again instead of skipping ahead.
                                page--
                                //没有数据
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    runOnUiThread {
                        // Stops both indicators on failure so the refresh layout does not stay
                        // spinning.
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                        // A failed load-more steps the counter back so the same page is asked again.
                        if (page > 1) {
                            page--
                        }
                    }
                }
            })
    }

}
