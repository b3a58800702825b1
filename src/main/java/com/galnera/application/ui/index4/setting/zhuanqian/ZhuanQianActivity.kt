/*
 * Lets the user set prices in gold coins: one per text, image or recording message, and per-minute
 * prices for voice and video. processLogic attaches observers that show the saved prices in three
 * labels and turn each price-option list from ZhuanQianViewModel into picker strings. Tapping a
 * row first runs checkStatus. If that passes, a wheel picker opens on the matching string list.
 * The chosen index is mapped back to the view-model item at the same position, and that item's id
 * is sent through viewModel.set with type code 3, 4 or 5. The pickers only have entries once the
 * option observers have fired.
 */
package com.galnera.application.ui.index4.setting.zhuanqian

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected
import org.jetbrains.anko.startActivity

class ZhuanQianActivity:BaseActivity() {

    private val viewModel: ZhuanQianViewModel by viewModels()

    /**
     * Each list holds the display strings built in processLogic. Entry i corresponds to entry i of
     * the matching view-model list, and the picker callbacks depend on this to turn a selected
     * index back into an item id.
     */
    private val textList = arrayListOf<String>()
    private val audioList = arrayListOf<String>()
    private val videoList = arrayListOf<String>()

    override fun initAll() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this,true)
        // The top-bar views come from another module's layout, so their ids use that module's R
        // class.
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "收费设置"
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<SleLinearLayout>(R.id.ll_message_price).setOnClickListener {
            if (!checkStatus()) return@setOnClickListener;
            CustomWheelPickerDialog.build()
                .setTitle("文字/图片/录音价格")
                .addWheel(*textList.toTypedArray())
                .show(object : OnCustomWheelPickerSelected(){
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<out String>,
                        selectedIndex: IntArray
                    ) {
                        // selectedIndex[0] is the position in textList, so the same position in
                        // itemsText_2 gives the item whose id is sent. Text uses type 3 and the
                        // second argument, and every other slot is null.
                        viewModel.set(3,"${viewModel.itemsText_2.value?.get(selectedIndex[0])?.id}",null,null,null,null)
                        // The label shows the picker's own string, including any level suffix,
                        // rather than the format processLogic uses.
                        findViewById<TextView>(R.id.tv_message_price).text = text
                    }

                })
        }

        findViewById<SleLinearLayout>(R.id.ll_message1).setOnClickListener {
            if (!checkStatus()) return@setOnClickListener;
            CustomWheelPickerDialog.build()
                .setTitle("语音价格")
                .addWheel(*audioList.toTypedArray())
                .show(object : OnCustomWheelPickerSelected(){
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<out String>,
                        selectedIndex: IntArray
                    ) {
                        // Voice uses type 4 and the third argument, with the id made a string by
                        // toString instead of a template.
                        viewModel.set(4,null,viewModel.itemsAudio_2.value?.get(selectedIndex[0])?.id.toString(),null,null,null)
                        findViewById<TextView>(R.id.tv_message1).text = text
                    }

                })
        }
        findViewById<SleLinearLayout>(R.id.ll_message2).setOnClickListener {
            if (!checkStatus()) return@setOnClickListener;
            CustomWheelPickerDialog.build()
                .setTitle("视频价格")
                .addWheel(*videoList.toTypedArray())
                .show(object : OnCustomWheelPickerSelected(){
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<out String>,
                        selectedIndex: IntArray
                    ) {
                        // Video uses type 5 and the fourth argument.
                        viewModel.set(5,null,null,"${viewModel.itemsVideo_2.value?.get(selectedIndex[0])?.id}",null,null)
                        findViewById<TextView>(R.id.tv_message2).text = text
                    }

                })
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this){
            // A price of 0 counts as unset and shows "未设置". For example, chat_price 5 shows
            // "5金币/条".
            if (it.chat_price!=0){
                findViewById<TextView>(R.id.tv_message_price).text = "${it.chat_price}金币/条"
            }else{
                findViewById<TextView>(R.id.tv_message_price).text = "未设置"
            }
            if (it.voice_price!=0) {
                findViewById<TextView>(R.id.tv_message1).text = "${it.voice_price}金币/分钟"
            }else{
                findViewById<TextView>(R.id.tv_message1).text = "未设置"
            }
            if (it.video_price!=0) {
                findViewById<TextView>(R.id.tv_message2).text = "${it.video_price}金币/分钟"
            }else{
                findViewById<TextView>(R.id.tv_message2).text = "未设置"
            }
        }

        // Each option becomes "<price>金币/条", with a charm-level note only when level > 0. For
        // example, price 10 and level 3 give "10金币/条(魅力等级3级可选)", while level 0 gives just
        // "10金币/条".
        viewModel.itemsText_2.observe(this){
            it.forEach { bean ->
                var s = "${bean.price}金币/条";
                if (bean.level>0){
                    s += "(魅力等级${bean.level}级可选)";
                }
                textList.add(s)
            }
        }

        // The same as the text options, but with a per-minute unit.
        viewModel.itemsAudio_2.observe(this){
            it.forEach { bean ->
                var s = "${bean.price}金币/分钟";
                if (bean.level>0){
                    s += "(魅力等级${bean.level}级可选)";
                }
                audioList.add(s)
            }
        }

        // The same per-minute format as voice, collected into videoList.
        viewModel.itemsVideo_2.observe(this){
            it.forEach { bean ->
                var s = "${bean.price}金币/分钟";
                if (bean.level>0){
                    s += "(魅力等级${bean.level}级可选)";
                }
                videoList.add(s)
            }
        }
    }

    //需完成实名认证或真人认证才能设置价格，否则弹窗引导去认证
    private fun checkStatus():Boolean{
        val user: UserBean = MyApplication.getInstance().user_2
        // The user passes if either status equals 1. The dialog is shown only when neither the
        // ID-card status nor the real-person status is 1.
        if (user.idcard_status != 1 && user.real_status != 1){
            DialogCommon(mContext, "请先完成实名认证或真人认证", "", DialogCommonBean().apply {
                btnTextL = "取消"
                btnTextR = "前往认证"
            }){
                // Only a callback value of 1 opens AuthenticationCenterActivity. Any other value
                // does nothing here.
                if (it == 1){
                    startActivity<AuthenticationCenterActivity>()
                }
            }.show()
            // Returning false makes the row's click handler return before any picker is built.
            return false;
        }else{
            return true;
        }
    }

    override fun getLayoutRes() = R.layout.activity_zhuan_qian

}
