/*
 * Shows a bottom dialog that fetches a user's per-minute call price and decides whether a voice or
 * video call may start. initAll reads the call type and user id from the arguments, onResume asks
 * the ChatViewModel for the price, and the observer in processLogic fills the labels, clicks the
 * start-call row itself and closes the dialog. The start-call handler compares the gold balance
 * with one minute's price and reports 1 (go ahead) or 0 (not enough) through
 * mOnRequestSucceedListener, so the host should set that listener before the price arrives. The
 * other rows open the earnings, VIP and web guideline screens.
 */
package com.tencent.qcloud.tuikit.tuichat.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.setting.zhuanqian.ZhuanQianActivity
import com.galnera.application.ui.index4.vip.VipActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.utils.MathDoubleUtil
import com.galnera.mylibrary.webview.WebViewActivity
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.api.UserPriceApi
import com.galnera.application.R as AppR
import com.galnera.mylibrary.R as LibR

import java.util.HashMap

import org.jetbrains.anko.internals.AnkoInternals

class DialogStartCall : BaseDialogFragment() {

    companion object {
        /**
         * Expects "type" (Int) and "user_id" (String) in the bundle; initAll reads them.
         */
        fun newInstance(args: Bundle): DialogStartCall {
            val chatPrice = DialogStartCall()
            chatPrice.arguments = args
            return chatPrice
        }
    }

    /**
     * Scoped to this fragment, so the price LiveData lives only as long as this dialog.
     */
    private val viewModel by viewModels<ChatViewModel>()
    /**
     * 1 selects voice pricing and labels; any other value is treated as video.
     */
    private var type = 1
    private var user_id = ""

    override fun getLayoutRes(): Int = AppR.layout.dialog_chat_call

    /**
     * Returns the base class's mContext; onStart resolves the transparent background color through
     * it.
     */
    override fun getContext(): Context = mContext

    override fun onStart() {
        super.onStart()
        // The window gets a transparent background, bottom gravity, full screen width, content
        // height and a bottom slide animation; clearing the dim flag leaves the screen behind
        // undarkened.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(ScreenUtils.getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(LibR.style.ShowDialogBottom)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and each new price value triggers the observer, which auto-clicks
        // start-call and dismisses.
        viewModel.requestChatPrice(user_id)
    }

    override fun initAll() {
        // The default of 1 only applies when there are no arguments at all; a bundle without
        // "type" yields 0, which counts as video.
        type = arguments?.getInt("type") ?: 1
        user_id = arguments?.getString("user_id") ?: ""
        // The fee setting row is hidden for gender 1 and shown otherwise.
        if (MyApplication.getInstance().user_2.gender == 1) {
            requireView().findViewById<SleLinearLayout>(AppR.id.ll_fee_setting).visibility = View.GONE
        } else {
            requireView().findViewById<SleLinearLayout>(AppR.id.ll_fee_setting).visibility = View.VISIBLE
        }
        // The face setting row is always hidden here, so its handler below only runs if the row is
        // shown again.
        requireView().findViewById<SleLinearLayout>(AppR.id.ll_face_setting).visibility = View.GONE
    }

    override fun setListener() {
        requireView().findViewById<SleLinearLayout>(AppR.id.ll_fee_setting).setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), ZhuanQianActivity::class.java, emptyArray())
        }
        requireView().findViewById<SleLinearLayout>(AppR.id.ll_face_setting).setOnClickListener {
            val params = HashMap<String, Any>()
            params["userIDs"] = arrayOf("beauty")
            params["type"] = "video"
            // Asks TUICore's calling service to place a video call to a fixed user id list.
            TUICore.callService("TUICallingService", "call", params)
        }
        requireView().findViewById<SleLinearLayout>(AppR.id.ll_start_call).setOnClickListener {
            val chatPrice = viewModel.chatPrice_2.value
            // Without price data, gold and price both count as 0, so jian1 is 0 and the call is
            // allowed.
            val gold = chatPrice?.gold ?: 0
            val price = if (type == 1) {
                chatPrice?.voice_price ?: 0.00
            } else {
                chatPrice?.video_price ?: 0.00
            }
            // Balance left after one minute at the current price
            val jian1 = MathDoubleUtil.sub(gold.toDouble(), price)
            // Example: gold 50, voice price 30 gives 20, so the call proceeds; gold 10 gives -20,
            // and the call still proceeds if the other side's is_kefu is 1.
            if (jian1 >= 0 || (chatPrice != null && chatPrice.is_kefu == 1)) {
                dialog?.dismiss()
                mOnRequestSucceedListener?.result(1, "")
            } else {
                // When the balance is short, a gender 0 user still gets result 1 (only logged), as
                // does a user whose own is_kefu is 1; everyone else gets 0.
                if (MyApplication.getInstance().user_2.gender == 0) {
                    LogUtils.eTag("orange", "对方余额不足")
                    mOnRequestSucceedListener?.result(1, "")
                } else {
                    if (MyApplication.getInstance().user_2.is_kefu == 1) {
                        mOnRequestSucceedListener?.result(1, "")
                    } else {
                        mOnRequestSucceedListener?.result(0, "")
                    }
                }
            }
        }
        requireView().findViewById<TextView>(AppR.id.tv_more).setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), VipActivity::class.java, emptyArray())
        }
        requireView().findViewById<TextView>(AppR.id.tv_agreement).setOnClickListener {
            // Each agreement link appends a different key query to the web_page base URL and
            // passes its own page title.
            WebViewActivity.loadUrl(
                mContext,
                ApiService().web_page + "?key=platform_specification",
                "平台规范"
            )
        }
        requireView().findViewById<TextView>(AppR.id.tv_agreement2).setOnClickListener {
            WebViewActivity.loadUrl(
                mContext,
                ApiService().web_page + "?key=prevent_fraud",
                "防诈骗指南"
            )
        }
    }

    override fun processLogic() {
        // Bound to this fragment's lifecycle; runs once per price update while the dialog is
        // active.
        viewModel.chatPrice_2.observe(this) {
            if (type == 1) {
                requireView().findViewById<TextView>(AppR.id.tv_title).text = "发起语音通话"
                // A positive price shows tv_money; zero or missing price hides the VIP price row
                // instead.
                if ((it?.voice_price ?: 0.00) > 0.00) {
                    requireView().findViewById<TextView>(AppR.id.tv_money).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(AppR.id.ll_vip_price).visibility = View.GONE
                }
                if (MyApplication.getInstance().user_2.gender == 0) {
                    // toInt truncates, so a price of 12.9 shows as 12; gender 0 users see the
                    // other-party-pays wording.
                    requireView().findViewById<TextView>(AppR.id.tv_money).text = "对方付费${it.voice_price.toInt()}金币/分钟"
                } else {
                    requireView().findViewById<TextView>(AppR.id.tv_money).text = "${it.voice_price.toInt()}金币/分钟"
                }
                requireView().findViewById<TextView>(AppR.id.tv_zhe).text = "${it.vip_chat_discount}折"
                requireView().findViewById<TextView>(AppR.id.tv_money_vip).text = "${it.voice_price_vip.toInt()}金币/分钟"
            } else {
                requireView().findViewById<TextView>(AppR.id.tv_title).text = "发起视频通话"
                if ((it?.video_price ?: 0.00) > 0.00) {
                    requireView().findViewById<TextView>(AppR.id.tv_money).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(AppR.id.ll_vip_price).visibility = View.GONE
                }
                if (MyApplication.getInstance().user_2.gender == 0) {
                    requireView().findViewById<TextView>(AppR.id.tv_money).text = "对方付费${it.video_price.toInt()}金币/分钟"
                } else {
                    requireView().findViewById<TextView>(AppR.id.tv_money).text = "${it.video_price.toInt()}金币/分钟"
                }
                requireView().findViewById<TextView>(AppR.id.tv_zhe).text = "${it.vip_video_discount}折"
                requireView().findViewById<TextView>(AppR.id.tv_money_vip).text = "${it.video_price_vip.toInt()}金币/分钟"
            }
            // For gender 0 the VIP price row is hidden whatever the price.
            if (MyApplication.getInstance().user_2.gender == 0) {
                requireView().findViewById<LinearLayout>(AppR.id.ll_vip_price).visibility = View.GONE
            }
            // Once the price is known, run the call check right away and close
            requireView().findViewById<SleLinearLayout>(AppR.id.ll_start_call).performClick()
            // Also closes the dialog on paths where the start-call handler itself does not
            // dismiss.
            dialog?.dismiss()
        }
        // Installs a no-op callback, so the ViewModel's request-result notifications do nothing in
        // this dialog.
        viewModel.setRequestSucceedListener { _, _ -> }
    }

}
