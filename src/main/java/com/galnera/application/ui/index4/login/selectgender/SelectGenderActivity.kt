/*
 * Lets the user pick a gender and submit it, and separately looks for an invite code to send when
 * the screen opens. initAll styles the status bar and asks OpenInstall for install data. Its
 * callback takes the code from the parsed data first, then from the "open_install_data" MMKV
 * entry, and passes any non-empty code to the view model. setListener keeps the gender field and
 * both option highlights in step. Submit sends that field with type 30, which makes the view model
 * open PerfectDataActivity after success.
 */
package com.galnera.application.ui.index4.login.selectgender

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.fm.openinstall.OpenInstall
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.mylibrary.base.BaseActivity
import com.tencent.mmkv.MMKV
import com.yanyue.kejicompany.R

/**
 *选择性别
 * */
class SelectGenderActivity : BaseActivity() {

    private val viewModel by viewModels<SelectGenderViewModel>()
    /**
     * Starts at 1, so pressing submit without tapping either option sends 1.
     */
    private var gender = 1  //1 男 0 女
    /**
     * This is written only inside the OpenInstall callback, and each non-empty value is sent right
     * away through requestIntroCode; nothing else reads it.
     */
    private var introcode = ""
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_select_gender
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).setText("请选择你的性别")
        // The callback arrives asynchronously, so the invite-code request can run while the user
        // is already choosing a gender. The two requests are independent of each other.
        OpenInstall.getInstall { data, err ->
            //判断是否传渠道参数安装
            if (err != null && err.shouldRetry()) {
                LogUtils.eTag("orange", "OpenInstall 获取数据异常")
                return@getInstall
            }
            data?.getChannel()
            val appData: String? = data?.getData()
            LogUtils.eTag("orange", "LoginActivity OpenInstall getInstall : appData = $data")
            if (!TextUtils.isEmpty(appData)) {
                // If the parsed code is null it becomes "", which sends control into the fallback
                // branch just below.
                introcode =
                    JSON.parseObject(appData, OpenInstallBean::class.java).code ?: ""
                // Example: the install data arrives but carries no code, and the stored entry
                // holds "X1". Then introcode becomes "X1" and one request is sent. If the entry is
                // empty, nothing is sent.
                if (introcode.isEmpty()) {
                    //邀请码解析失败
                    LogUtils.eTag(
                        "orange",
                        "OpenInstall : App传参安装 获取到了数据，但邀请码解析失败 = $introcode"
                    )
                    introcode = MMKV.defaultMMKV().decodeString("open_install_data", "") ?: ""
                    if (introcode.length > 0) {
                        //App被一键拉起获取到了数据
                        Log.e(
                            "orange",
                            "OpenInstall : App传参安装 获取到了数据，邀请码解析失败 但App被一键拉起获取到了邀请码= $introcode"
                        )
                        viewModel.requestIntroCode(introcode)
                    }

                } else {
                    //App传参安装 获取到了数据，邀请码不为空
                    LogUtils.eTag("orange", "OpenInstall : App传参安装 获取到了邀请码 = $introcode")
                    viewModel.requestIntroCode(introcode)
                }
            } else {
                //没有获取到数据
                introcode = MMKV.defaultMMKV().decodeString("open_install_data", "") ?: ""
                if (introcode.length > 0) {
                    Log.e(
                        "orange",
                        "OpenInstall : App传参安装 没有取到了数据 但App被一键拉起获取到了邀请码= $introcode"
                    )
                    viewModel.requestIntroCode(introcode)
                } else {
                    //没有获取到数据
                    LogUtils.eTag("orange", "OpenInstall : 没有收到任何数据")
                }
            }
        }
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener { onBackPressed() }
        // The man and woman handlers mirror each other. Each sets gender, gives the tapped option
        // the "_y" background and the other the "_n" one, and colours the tapped label
        // colorPrimaryDark and the other color_text3.
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_man).setOnClickListener {
            gender = 1
            findViewById<LinearLayout>(com.galnera.application.R.id.sle_ll_man)
                .setBackground(
                    ContextCompat.getDrawable(
                        mContext,
                        com.galnera.application.R.drawable.bg_select_gender_y
                    )
                )
            findViewById<LinearLayout>(com.galnera.application.R.id.sle_ll_women)
                .setBackground(ContextCompat.getDrawable(mContext, com.galnera.application.R.drawable.bg_select_gender_n))
            val tv_man: TextView =
                findViewById<TextView>(com.galnera.application.R.id.tv_man).also {
                    it.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            com.galnera.mylibrary.R.color.colorPrimaryDark
                        )
                    )
                }
            val tv_women: TextView =
                findViewById<TextView>(com.galnera.application.R.id.tv_women).also {
                    it.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            com.galnera.mylibrary.R.color.color_text3
                        )
                    )
                }
        }
        // This mirrors the man handler with the roles swapped, so gender 0 pairs with the women
        // highlight.
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_women).setOnClickListener {
            gender = 0
            findViewById<LinearLayout>(com.galnera.application.R.id.sle_ll_man)
                .setBackground(ContextCompat.getDrawable(mContext, com.galnera.application.R.drawable.bg_select_gender_n))
            findViewById<LinearLayout>(com.galnera.application.R.id.sle_ll_women)
                .setBackground(
                    ContextCompat.getDrawable(mContext, com.galnera.application.R.drawable.bg_select_gender_y)
                )
            val tv_man: TextView =
                findViewById<TextView>(com.galnera.application.R.id.tv_man).also {
                    it.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            com.galnera.mylibrary.R.color.color_text3
                        )
                    )
                }
            val tv_women: TextView =
                findViewById<TextView>(com.galnera.application.R.id.tv_women).also {
                    it.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            com.galnera.mylibrary.R.color.colorPrimaryDark
                        )
                    )
                }
        }
        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).setOnClickListener {
            // Type 30 is not sent to the server. The view model uses it to tag the listener result
            // and to decide whether to open PerfectDataActivity, passing gender in the bundle.
            viewModel.requestSelectGender(gender, 30)
        }

    }

    override fun processLogic() {
    }


}
