/*
 * Shows a paged list of users who viewed the current user, fetched by HTTP post and shown through
 * ViewMeAdapter inside a pull-to-refresh layout. A refresh resets the page to 1 and replaces the
 * list. A load-more raises the page and appends, stepping back when a page comes back empty or
 * fails. The view model's data, re-requested on every resume, carries the is_vip flag that gates
 * row clicks, greeting and messaging, and non-VIP users get a dialog leading to VipActivity
 * instead. An event bus message carrying a user id marks matching rows as chatted so their buttons
 * swap.
 */
package com.galnera.application.ui.index0.viewme

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.application.ui.index4.vip.VipActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.yanyue.kejicompany.R
import okhttp3.Call
import org.jetbrains.anko.startActivity
import java.net.URL

class ViewMeActivity : BaseActivity() {

    var adapter: ViewMeAdapter?=null
    /**
     * Assigned in initAll; setListener and the onEnd callback in requestList both call it, so
     * initAll has to run before either.
     */
    lateinit var srl: SmartRefreshLayout
    private val viewModel by viewModels<ViewMeViewModel>()
    private lateinit var recyclerView: RecyclerView
    private var type=1

    override fun getLayoutRes(): Int = R.layout.activity_general0

    override fun initAll() {
        BarUtils.setStatusBarColor(this,-1)
        BarUtils.setStatusBarLightMode(this,true)

        findViewById<TextView>(R.id.tv_topbar_title).text="谁看过我"

        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        // Starts empty with a loading placeholder; requestList swaps in the plain empty layout
        // only when the first page returns nothing.
        adapter = ViewMeAdapter( ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(getMContext())
        recyclerView.adapter = adapter
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }


    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request; onSucceed and onFail lower it again when no rows
                // arrive, so the counter only moves past pages that held data.
                page += 1
                requestList()
            }
        })

        adapter?.setOnItemClickListener{ _, _, position ->
            val item = adapter?.getItem(position)
            // Uses the view model's latest value, so while it is still null (not yet loaded) the
            // user is treated as non-VIP and sees the dialog.
            val data = viewModel.data.value
            if (data!=null&&data.is_vip==1){
                // A row whose id is 0 does not open a profile, even for a VIP user.
                if(item?.id==0){
                    return@setOnItemClickListener
                }
                startActivity<PersonalCenterActivity>("chatId" to item?.id.toString())
            }else{
                showVipDialog()
            }
        }
        // BaseQuickAdapter only reports child clicks for registered view ids, so without this the
        // listener below never fires for these buttons.
        adapter?.addChildClickViewIds(R.id.btn_hello,R.id.btn_message)
        adapter?.setOnItemChildClickListener { _, view, position->
            val item = adapter?.getItem(position)
            when(view.id){
                R.id.btn_hello->{
                    val data = viewModel.data.value
                    if (data!=null&&data.is_vip==1){
                        viewModel.giveHelloGift(item?.id.toString())
                    }else{
                        showVipDialog()
                    }
                }
                R.id.btn_message->{
                    val data = viewModel.data.value
                    if (data!=null&&data.is_vip==1){
                        TUIUtils.startChat(item?.id.toString(), item?.nickname, 1)
                    }else{
                        showVipDialog()
                    }
                }
            }

        }


    }

    override fun processLogic() {
        // Loads the first page once at setup; later pages come only from the refresh layout's
        // callbacks.
        page = 1
        requestList()
        viewModel.data.observe(this){
        }
        viewModel.setRequestSucceedListener{what,result->
            when(what){
                66-> {
                    if(result!=null){
                        result.toString()
                    }
                }
            }
        }

        // The payload is a user id as a string and is compared with each row's id as text. Every
        // matching row gets is_chat set to 1 and is redrawn, which makes the adapter hide the
        // hello button and show the message button.
        LiveEventBus.get("refresh_user_is_chat", String::class.java).observe(this, Observer {
            LogUtils.eTag("orange","状态发生改变 IS_CHAT = "+it)
            adapter?.data?.forEachIndexed { index, bean ->
                if (StringUtils.equals(bean.id.toString(),it)){
                    bean.is_chat=1
                    adapter?.notifyItemChanged(index)
                }
            }
        })


    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a VIP state changed in VipActivity is fetched again on return
        // before the next click check.
        viewModel.requestData()
    }

    private fun requestList(){
        EasyHttp.post(this@ViewMeActivity)
            .api(ViewMeApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<ViewMeApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<ViewMeApi.Bean>>?) {
                    // The rows go into the adapter here, on the UI thread.
                    runOnUiThread {
                        val data = result?.data
                        // Page 1 replaces the whole list. Later pages append. For example, if page
                        // 3 comes back empty, page drops back to 2, and the next load-more asks
                        // for page 3 again.
                        if (page==1){
                            if (data==null||data.isEmpty()){
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty)
                            }else{
                                adapter?.setNewInstance(data)
                            }
                        }else{
                            if (data==null||data.isEmpty()){
                                page-=1
                            }else{
                                adapter?.addData(data)
                            }
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed load-more steps the page back, so the next one asks for the same page again.
                    if (page > 1) {
                        page--
                    }
                }

                // Stops both the refresh and the load-more spinner whichever one started the
                // request, since one request path serves both gestures.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }

    /**
     * The OK button opens VipActivity and Cancel dismisses. The dialog uses a semi-transparent
     * dark mask behind it.
     */
    private fun showVipDialog(){
        CustomDialog.build()
            .setMaskColor(Color.parseColor("#45000000"))
            .setCustomView(object : OnBindView<CustomDialog>(com.galnera.application.R.layout.dialog_no_vip) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val tv_cancel = v?.findViewById<TextView>(R.id.tv_cancel)
                    val tv_ok = v?.findViewById<TextView>(R.id.tv_ok)
                    tv_cancel?.setOnClickListener { dialog?.dismiss() }
                    tv_ok?.setOnClickListener {
                        startActivity<VipActivity>()
                    }
                }
            }).show()
    }

    /**
     * Downloads and parses an SVGA file from the given address, then plays it in animationView
     * once parsing completes. A malformed address or parse error ends without playing anything.
     */
    private fun showSVGA(url: String){
        val context = getMContext()
        val parser = SVGAParser(context)
        try {
            val url = URL(url)
            parser.decodeFromURL(url, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    findViewById<SVGAImageView>(com.galnera.application.R.id.animationView).apply {
                        setVideoItem(videoItem)
                        startAnimation()
                    }
                }
                override fun onError() {
                }
            })
        } catch (e: Exception){
        }
    }

}
