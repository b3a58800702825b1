/*
 * Shows a three-column grid of users fetched from MatchApi (type 3, page 1), all preselected, and
 * lets the user toggle them before submitting. Submitting first checks the stored user's
 * verification, then calls HelloGiftApi for each selected user; on success it sends one random
 * greeting over Tencent IM. messageSendCount holds the number of unfinished sends and blocks
 * resubmission while above zero. Each gift failure, IM success or IM error lowers it through
 * messageSend, and at zero the dialog reports code 1 with the selected ids and dismisses.
 */
package com.galnera.application.ui.index0.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.index0.api.HelloGiftApi
import com.galnera.application.ui.index0.match.MatchApi
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.galnera.mylibrary.base.BaseDialog
import com.galnera.mylibrary.net.model.HttpBaseData
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.main.dialog_da_shan_free.*
import java.util.ArrayList
import java.util.Random

/**
 * mActionListener gets 0 with an empty list when closed, or 1 with the contacted user ids once
 * every send has finished.
 */
class DialogFreeDs(var mContext: Context, var lifecycleOwner: LifecycleOwner, var mActionListener: Function2<Int,List<String>,Unit>) : BaseDialog(mContext, R.style.custom_dialog) {
    /**
     * Outstanding sends; above zero, further submit taps are ignored.
     */
    private var messageSendCount = 0

    private var adapter: FreeDsAdapter? = null
    private var sel_user_ids = ArrayList<String>()

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.dialog_da_shan_free
    }

    override fun initLogic() {
        // Gender 1 makes FreeDsAdapter load avatars with loadImage rather than loadHead.
        adapter = FreeDsAdapter(ArrayList<MatchApi.Bean.ListBean>(),1)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(mContext, 10F),
                false
            )
        )

        // Loading placeholder shown until requestList replaces it with the results or the empty
        // view.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.getItem(position)?.let { it.selected = !(it.selected ?: false) }
            adapter?.notifyDataSetChanged()
        }
        iv_close.setOnClickListener {
            mActionListener(0, ArrayList())
            dismiss()
        }
        btn_submit.setOnClickListener {
            sendMessage()
        }
    }

    override fun processLogic() {
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(lifecycleOwner)
            .api(MatchApi().setType(3).setPage(1))
            .request(object : HttpCallback<HttpBaseData<MatchApi.Bean>>(this) {
                override fun onSucceed(bean: HttpBaseData<MatchApi.Bean>?) {
                    // A null response or null list is treated as empty and gets the empty view.
                    val list = bean?.data?.list ?: ArrayList<MatchApi.Bean.ListBean>()
                    if (list.size <= 0) {
                        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_da_shan)
                    } else {
                        list.forEach {
                            // Every fetched user starts selected.
                            it.selected = true
                        }
                        adapter?.setNewInstance(list)
                    }
                }
            })
    }

    private fun sendMessage() {
        // Returns while earlier sends are still pending.
        if (messageSendCount > 0) {
            return
        }
        val userInfo = MyApplication.getInstance().user_2
        // A user with gender 0 must pass either ID card or real-person verification. Otherwise no
        // gift request is made and the user is sent to the authentication center, once.
        if (userInfo.gender == 0 && !(userInfo.idcard_status == 1 || userInfo.real_status == 1)) {
            ToastUtils.showShort("请先完成实名或真人认证")
            ActivityUtils.startActivity(AuthenticationCenterActivity::class.java)
            return
        }
        sel_user_ids.clear()
        // The total is set before any request starts, so each completion counts down from it; with
        // 3 selected it goes 3, 2, 1, 0, and only the last one triggers the callback.
        messageSendCount = adapter?.data?.count { it.selected == true } ?: 0
        // With nothing selected, the loop below does nothing and the count stays 0, so the button
        // works again.
        if (messageSendCount <= 0) {
            ToastUtils.showShort("请选择至少一个您要搭讪的用户")
        }
        for (i in 0 until (adapter?.data?.size ?: 0)) {
            val item = adapter?.getItem(i)
            if (item?.selected == true) {
                // 发送消息
                sel_user_ids.add(item.id.toString())
                giveHelloGift(item.id.toString())
            }
        }
    }


    /**
     * Returns on empty text without calling messageSend.
     */
    fun sendTextMessage(user_id: String,text: String) {
        if (text.isEmpty()) {
            return
        }

        val createTextMessage: V2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(text)

        val sendCallBack: V2TIMSendCallback<V2TIMMessage> = object : V2TIMSendCallback<V2TIMMessage> {
            override fun onProgress(i: Int) {}

            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                messageSend()
                LogUtils.eTag("orange", "TextMessage消息发送成功：" + v2TIMMessage?.toString())
            }

            override fun onError(code: Int, desc: String?) {
                messageSend()
                LogUtils.eTag("orange", "TextMessage消息发送失败：" + desc)
            }
        }

        // Sent to user_id one-to-one: no group id, default priority, not limited to online users,
        // no offline push info.
        V2TIMManager.getMessageManager().sendMessage(createTextMessage,
            user_id, null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false,
            null, sendCallBack)
    }

    /**
     * Called once per selected user, whatever the outcome. When the count reaches zero, the
     * listener gets code 1 with sel_user_ids and the dialog closes.
     */
    private fun messageSend() {
        messageSendCount--
        if (messageSendCount <= 0) {
            mActionListener(1, sel_user_ids)
            dismiss()
        }
    }

    override fun show() {
        // Skips showing when the context's activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        super.show()
        val d = (mContext.getSystemService(Activity.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val lp = window?.attributes
        // Widens the window to the full display width after super.show().
        lp?.width = d.width
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.CENTER)
    }

    /**
     * A successful gift request leads to one IM text whose callback calls messageSend. A failed
     * request calls messageSend directly.
     */
    private fun giveHelloGift(user_id: String) {
        val list = ArrayList<String>()
        list.add("你好")
        list.add("在吗")
        list.add("来聊聊")
        list.add("聊聊天啊")

        EasyHttp.post(lifecycleOwner)
            .api(HelloGiftApi()
                .setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<HelloGiftApi.Bean>>(this) {
                override fun onSucceed(bean: HttpBaseData<HelloGiftApi.Bean>?) {
                    // Picks one of the four greetings at random.
                    val s = list[Random().nextInt(list.size)]
                    sendTextMessage(user_id, s)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failure still counts as finished, so the countdown can reach zero.
                    messageSend()
                }
            })
    }

}
