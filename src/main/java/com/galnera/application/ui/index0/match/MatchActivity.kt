/*
 * Runs a quick-match screen for voice or video calls. It reads the call type from the intent, then
 * asks the view model for the balance and a candidate list, and reacts each time the list arrives.
 * An empty list leads, after a delay, to an exit-or-retry dialog. A non-empty list leads, after a
 * shorter delay, to one random candidate's avatar and a success dialog that can start a call
 * through TUICore. Delayed handlers, dialog callbacks and the dismiss listener share im_id,
 * match_again and match_dialog_showing.
 */
package com.galnera.application.ui.index0.match

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.VibrateUtils
import com.galnera.application.R
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.personalcenter.PersonalCenterActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogStartCall
import java.util.HashMap
import java.util.Random
import kotlinx.android.synthetic.main.activity_match.*
import org.jetbrains.anko.startActivity

class MatchActivity : BaseActivity() {
    private var dialog: DialogMatchSuccess? = null
    /**
     * Set when the success dialog closes without a call; the dismiss listener then re-clicks the
     * submit button and clears it.
     */
    private var match_again = false//继续匹配
    /**
     * Cleared in the 8-second empty-result handler and set once a retry dialog is shown, so at
     * most one retry dialog appears per empty result.
     */
    private var match_dialog_showing = false//去匹配是否有多个对话框冲突
    val viewModel:MatchViewModel by viewModels()
    /**
     * Any value other than 1 is treated as video in the title and in startCall.
     */
    var type = 1//1语音，2视频
    /**
     * Holds the matched user's id; while it is empty, tapping the center avatar does nothing.
     */
    private var im_id = ""

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        // Falls back to 1 when the extra is missing or the intent is null.
        type = intent?.getIntExtra("type", 1) ?: 1
        if (type==1) findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "语音速配"
        else findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "视频速配"
        viewModel.requestMoneyData()
        // The first result only fills tv_number (see processLogic), so no match is shown until a
        // later request.
        viewModel.requestData(type)
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        iv_center.setOnClickListener { //中间头像
            if (im_id.length>0){
                startActivity<PersonalCenterActivity>("chatId" to im_id)
            }
        }
        btn_submit.setOnClickListener {
            // Only a balance strictly above 10 starts matching; a missing balance counts as 0. For
            // example, gold 10 opens the no-money dialog.
            if (viewModel.moneyData.value?.gold?:0 > 10){
                startMatch()
            }else {
                showNoMoneyDialog()
            }
        }
    }
    /**
     * Clears the previous match and hides the button; it becomes visible again only when the
     * success dialog is dismissed.
     */
    private fun startMatch(){
        im_id = ""
        iv_center.setImageResource(R.mipmap.ic_match_center)
        rippleView.visibility = View.VISIBLE
        viewModel.requestData(type)
        btn_submit.visibility = View.GONE
    }

    override fun processLogic() {
        viewModel.moneyData.observe(this) {

        }
        viewModel.data.observe(this){
            // An empty count label marks the first emission, which only sets the count and skips
            // matching.
            if (tv_number.text.isNullOrEmpty()){
                tv_number.text = it.count.toString()
                return@observe
            }
            tv_number.text = it.count.toString()
            val list = it.list
            // An empty list waits 8 seconds before offering a retry, while the ripple keeps
            // running.
            if (list?.size == 0){
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        // The activity may have finished during the delay, so the callback exits
                        // without touching views.
                        if (isFinishing || isDestroyed) return@postDelayed
                        match_dialog_showing = false
                        showMatchDialog("未匹配成功,是否继续匹配？")
                    },
                    8000)

            }else {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        if (isFinishing || isDestroyed) return@postDelayed
                        // Picks an index from 0 to size-1; with 3 candidates, that is 0, 1 or 2.
                        val listBean = list?.get(Random().nextInt(list.size))
                        im_id = listBean?.id.toString()
                        ImageLoader.loadHead(mContext,iv_center,listBean?.avatar)
                        showMatchSuccessDialog(listBean)
                    },
                    3000)
            }
        }
    }

    /**
     * Stops the ripple at once, then builds the dialog 500 ms later. Button 0 closes the activity;
     * button 1 restarts the ripple and requests a new list.
     */
    private fun showMatchDialog(title: String) {
        rippleView.visibility = View.GONE
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (isFinishing || isDestroyed) return@postDelayed
                val commonBean = DialogCommonBean()
                commonBean.btnTextL = "退出"
                commonBean.btnTextR = "继续匹配"
                val tipsDialog = DialogCommon(mContext, title, "", commonBean) { i ->
                    when (i) {
                        0 -> {//取消
                            ActivityUtils.finishActivity(this, true)
                        }
                        1 -> {//确定
                            rippleView.visibility = View.VISIBLE
                            viewModel.requestData(type)
                        }
                    }
                }
                tipsDialog.setCancelable(false)
                // A dialog is built on every call but shown only while no other retry dialog is
                // marked as showing.
                if (!match_dialog_showing) {//没有显示时才显示
                    tipsDialog.show()
                    match_dialog_showing = true
                }
            },
            500)
    }
    /**余额不足Diag*/
    fun showNoMoneyDialog(){
        val bundle = Bundle()
        // Always passes type 1, whatever the match type is.
        bundle.putInt("type",1)
        DialogNoMoney.newInstance(bundle).setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
            override fun result(resultCode: Int, data: Any?) {
                // Result code 1 opens the recharge screen; any other code is ignored.
                if (resultCode== 1){//充值
                    startActivity<MyMoneyActivity>()
                }
            }
        })?.show(supportFragmentManager,"DialogNoMoney")
    }
    private fun showMatchSuccessDialog(info: MatchApi.Bean.ListBean?) {
        // Callback value 1 calls the candidate, using id 0 when it is missing; any other value
        // resets the avatar and marks a rematch for the dismiss listener.
        dialog = DialogMatchSuccess(mContext,this,type, info) { i ->
            if (i==1) {
                startCall((info?.id?:0).toString())
            }else {
                match_again = true
                im_id=""
                iv_center.setImageResource(R.mipmap.ic_match_center)
            }
        }
        // Restores the button with the retry text. performClick runs the same balance check as a
        // user tap, so a rematch can still end in the no-money dialog.
        dialog?.setOnDismissListener {
            btn_submit.text = "继续匹配"
            rippleView.visibility = View.GONE
            btn_submit.visibility = View.VISIBLE
            if (match_again){
                btn_submit.performClick()
                match_again = false
            }
        }
        // Vibrates for 100 ms and shows the dialog only if it is not already visible.
        if (dialog?.isShowing != true) {
            VibrateUtils.vibrate(100L)
            dialog?.show()
        }
    }
    private fun startCall(user_id: String) {
        // Both branches are identical except for the type code (1 or 2) and the call type string
        // ("audio" or "video").
        if (type == 1) {
            val bundle = Bundle()
            bundle.putSerializable("type", 1)
            bundle.putSerializable("user_id", user_id)
            val dialog = DialogStartCall.newInstance(bundle).setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener{
                override fun result(resultCode: Int, data: Any?) {
                    // Result 1 places a call to this single user; any other result is treated as a
                    // balance shortfall.
                    if (resultCode==1){
                        //开始语音聊天
                        val param = HashMap<String, Any>()
                        param["userIDs"] = arrayOf(user_id)
                        param["type"] = "audio"
                        TUICore.callService("TUICallingService", "call", param);
                    }else {
                        showNoMoneyDialog()
                    }
                }
            })
            dialog?.show(supportFragmentManager, "DialogStartCall")
        } else {
            val bundle = Bundle()
            bundle.putSerializable("type", 2)
            bundle.putSerializable("user_id", user_id)
            val dialog = DialogStartCall.newInstance(bundle).setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener{
                override fun result(resultCode: Int, data: Any?) {
                    // Same handling as the voice branch, but it requests a video call.
                    if (resultCode==1){
                        //开始视频聊天
                        val param = HashMap<String, Any>()
                        param["userIDs"] = arrayOf(user_id)
                        param["type"] = "video"
                        TUICore.callService("TUICallingService", "call", param);
                    }else {
                        showNoMoneyDialog()
                    }
                }
            })
            dialog?.show(supportFragmentManager, "DialogStartCall")
        }
    }
    override fun getLayoutRes() = R.layout.activity_match

}
