/*
 * Shows the result of a school or work verification. It reads which kind it is and a starting
 * state from the launching intent, then fetches the current record from the matching endpoint. It
 * redraws the icon, headline, reason and button from the returned is_check value. The single
 * button acts on the state last stored: for 0 or 3 it opens the matching submission screen and
 * closes this one, and for 1 or 2 it only closes. The request reads type, so initAll must have set
 * it before processLogic calls requestData.
 */
package com.galnera.application.ui.index4.authenticationcenter.result

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.freddy.silhouette.widget.layout.SleLinearLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index4.authenticationcenter.school.RealSchoolActivity
import com.galnera.application.ui.index4.authenticationcenter.school.RealSchoolInfoApi
import com.galnera.application.ui.index4.authenticationcenter.work.RealWorkActivity
import com.galnera.application.ui.index4.authenticationcenter.work.RealWorkInfoApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.yanyue.kejicompany.R
import org.jetbrains.anko.startActivity

class AuthenticationResultActivity : BaseActivity() {

    /**
     * A value of 1 selects the school endpoint and screen; any other value selects the work ones.
     */
    private var type = 1
    /**
     * Starts as the intent's "state" extra, which defaults to 1, and is overwritten by is_check
     * after each successful response; the button click reads this field.
     */
    var state = 0

    override fun getLayoutRes(): Int = R.layout.activity_authentication_result
    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "认证反馈"

        // A null intent or a missing extra falls back to 1, so the school flow is the default.
        type = intent?.getIntExtra("type", 1) ?: 1
        state = intent?.getIntExtra("state", 1) ?: 1

    }

    override fun processLogic() {
        requestData()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            // A state outside 0 to 3 leaves the button doing nothing when tapped.
            when (state) {
                0,3 -> {
                    if (type == 1) {
                        startActivity<RealSchoolActivity>()
                    } else {
                        startActivity<RealWorkActivity>()
                    }
                    // Closing after starting the submission screen means going back from it does
                    // not land on this now outdated result.
                    finish()
                }

                1,2 -> {
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }


    fun requestData() {
        if (type == 1) {
            EasyHttp.post(this).api(RealSchoolInfoApi())
                .request(object : HttpCallback<HttpBaseData<RealSchoolInfoApi.Bean>>(this) {
                    override fun onSucceed(result: HttpBaseData<RealSchoolInfoApi.Bean>?) {
                        // With a null result the views keep their layout defaults and state keeps
                        // the intent value.
                        if (result == null) return
                        val bean = result.data
                        // A null data object counts as 0, which refreshUI shows as not yet
                        // verified; the button then opens the submission screen.
                        state = bean?.is_check ?: 0
                        refreshUI(state)
                        val reason = bean?.desc ?: ""
                        findViewById<TextView>(R.id.tv_result_reason).text = reason

                    }
                })
        } else {
            EasyHttp.post(this).api(RealWorkInfoApi())
                .request(object : HttpCallback<HttpBaseData<RealWorkInfoApi.Bean>>(this) {
                    override fun onSucceed(result: HttpBaseData<RealWorkInfoApi.Bean>?) {
                        if (result == null) return
                        val bean = result.data
                        state = bean?.is_check ?: 0
                        refreshUI(state)
                        val reason = bean?.desc ?: ""
                        findViewById<TextView>(R.id.tv_result_reason).text = reason
                    }
                })
        }
    }

    /**
     * Each branch sets only some views, and the others keep what the layout or an earlier call
     * gave them. The reason row is made visible only for state 3.
     */
    fun refreshUI(state: Int) {
        when (state) {
            1 -> {
                findViewById<ImageView>(R.id.iv).visibility = View.GONE
                findViewById<TextView>(R.id.tv_result).text = "审核中"
                findViewById<SleTextButton>(R.id.btn_submit).text = "返回"
            }

            2 -> {
                findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.ic_rz_success)
                findViewById<TextView>(R.id.tv_result).text = "恭喜您，通过认证"
                findViewById<SleTextButton>(R.id.btn_submit).text = "我知道了"
            }

            3 -> {
                findViewById<ImageView>(R.id.iv).setImageResource(R.mipmap.ic_rz_fail)
                findViewById<TextView>(R.id.tv_result).text = "很遗憾，您未已通过认证"
                findViewById<SleTextButton>(R.id.btn_submit).text = "重新认证"
                findViewById<SleLinearLayout>(R.id.ll_result_reason).visibility = View.VISIBLE
            }

            else -> {
                // This branch covers 0 and any value other than 1 to 3; tv_result keeps its layout
                // text.
                findViewById<ImageView>(R.id.iv).visibility = View.GONE
                findViewById<SleTextButton>(R.id.btn_submit).text = "去认证"

            }
        }
    }
}
