/*
 * Shows a verification hub with five items, each drawn as a pair of buttons: an N button for the
 * action or status, and a Y button for completion. On every resume the activity asks its view
 * model to reload the user record. The observer set up in processLogic then shows one button of
 * each pair based on that record's fields. Clicks on the N buttons open the matching verification
 * screen; for school and work, the status in the same LiveData decides between the form and the
 * result screen.
 */
package com.galnera.application.ui.index4.authenticationcenter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.BarUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.application.ui.index4.authenticationcenter.realname.RealNameActivity
import com.galnera.application.ui.index4.authenticationcenter.realperson.RealPersonActivity
import com.galnera.application.ui.index4.authenticationcenter.result.AuthenticationResultActivity
import com.galnera.application.ui.index4.authenticationcenter.school.RealSchoolActivity
import com.galnera.application.ui.index4.authenticationcenter.work.RealWorkActivity
import com.galnera.application.ui.index4.setting.accountsecurity.mobilebind.MobileBindActivity
import com.galnera.mylibrary.base.BaseActivity
import com.yanyue.kejicompany.R
import org.jetbrains.anko.startActivity

class AuthenticationCenterActivity : BaseActivity() {

    /**
     * Scoped to this activity through the viewModels delegate, so the click handlers read the same
     * record the observer last drew.
     */
    private val viewModel by viewModels<AuthenticationCenterViewModel>()

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_authentication_center
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.tv_topbar_title).text = "认证中心"
        // The study and work rows stay hidden unless the application-wide user record has gender
        // 1; this is checked once at setup and not again after reloads.
        if (MyApplication.getInstance().user_2.gender == 1) {
            findViewById<LinearLayout>(com.galnera.application.R.id.ll_study).visibility = View.VISIBLE
            findViewById<LinearLayout>(com.galnera.application.R.id.ll_work).visibility = View.VISIBLE
        }
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_mobile_n).setOnClickListener {
            startActivity<MobileBindActivity>()
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_person_n).setOnClickListener {
            startActivity<RealPersonActivity>()
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_name_n).setOnClickListener {
            startActivity<RealNameActivity>()
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_school_n).setOnClickListener {
            // A null record, before any successful load, counts as 0 and opens the form; any
            // positive status, for example 1 or 3, opens the result screen with type 1 and that
            // status instead.
            if ((viewModel.data.value?.is_school ?: 0) > 0) {
                startActivity<AuthenticationResultActivity>("type" to 1, "state" to viewModel.data.value?.is_school)
            } else {
                startActivity<RealSchoolActivity>()
            }
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_work_n).setOnClickListener {
            // Same rule as the school button, but with type 2 and is_career as the passed status.
            if ((viewModel.data.value?.is_career ?: 0) > 0) {
                startActivity<AuthenticationResultActivity>("type" to 2, "state" to viewModel.data.value?.is_career)
            } else {
                startActivity<RealWorkActivity>()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume makes the buttons redraw from fresh server data after the user
        // returns from a verification screen.
        viewModel.requestData()
    }

    override fun processLogic() {
        // Every item sets the visibility of both buttons in its pair explicitly, so a redraw never
        // leaves a pair showing state from an earlier value.
        viewModel.data.observe(this) {
            val btnRealMobileN = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_mobile_n)
            val btnRealMobileY = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_mobile_y)
            val btnRealNameN = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_name_n)
            val btnRealNameY = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_name_y)
            val btnRealPersonN = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_person_n)
            val btnRealPersonY = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_person_y)
            val btnRealSchoolN = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_school_n)
            val btnRealSchoolY = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_school_y)
            val btnRealWorkN = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_work_n)
            val btnRealWorkY = findViewById<SleTextButton>(com.galnera.application.R.id.btn_real_work_y)
            when {
                // Any non-empty mobile string counts as bound; null and empty both keep the bind
                // action visible.
                it.mobile.isNullOrEmpty() -> {
                    btnRealMobileN.visibility = View.VISIBLE
                    btnRealMobileY.visibility = View.GONE
                }
                else -> {
                    btnRealMobileN.visibility = View.GONE
                    btnRealMobileY.visibility = View.VISIBLE
                }
            }
            // Only status 1 shows the done button for the name and person checks; every other
            // value, including 0 or unknown codes, shows the action button.
            when (it.idcard_status) {
                1 -> {
                    btnRealNameN.visibility = View.GONE
                    btnRealNameY.visibility = View.VISIBLE
                }
                else -> {
                    btnRealNameN.visibility = View.VISIBLE
                    btnRealNameY.visibility = View.GONE
                }
            }
            when (it.real_status) {
                1 -> {
                    btnRealPersonN.visibility = View.GONE
                    btnRealPersonY.visibility = View.VISIBLE
                }
                else -> {
                    btnRealPersonN.visibility = View.VISIBLE
                    btnRealPersonY.visibility = View.GONE
                }
            }
            // Four-way status: 2 shows the done button, while 1, 3 and any other value keep the
            // action button visible with a different label, so its text is set in each of those
            // branches.
            when (it.is_school) {
                1 -> {
                    btnRealSchoolN.text = "审核中"
                    btnRealSchoolN.visibility = View.VISIBLE
                    btnRealSchoolY.visibility = View.GONE
                }
                // The N text is left untouched here because that button is hidden.
                2 -> {
                    btnRealSchoolN.visibility = View.GONE
                    btnRealSchoolY.visibility = View.VISIBLE
                }
                3 -> {
                    btnRealSchoolN.text = "未通过"
                    btnRealSchoolN.visibility = View.VISIBLE
                    btnRealSchoolY.visibility = View.GONE
                }
                else -> {
                    btnRealSchoolN.text = "去认证"
                    btnRealSchoolN.visibility = View.VISIBLE
                    btnRealSchoolY.visibility = View.GONE
                }
            }
            // Mirrors the school branches, keyed on is_career.
            when (it.is_career) {
                1 -> {
                    btnRealWorkN.text = "审核中"
                    btnRealWorkN.visibility = View.VISIBLE
                    btnRealWorkY.visibility = View.GONE
                }
                2 -> {
                    btnRealWorkN.visibility = View.GONE
                    btnRealWorkY.visibility = View.VISIBLE
                }
                3 -> {
                    btnRealWorkN.text = "未通过"
                    btnRealWorkN.visibility = View.VISIBLE
                    btnRealWorkY.visibility = View.GONE
                }
                else -> {
                    btnRealWorkN.text = "去认证"
                    btnRealWorkN.visibility = View.VISIBLE
                    btnRealWorkY.visibility = View.GONE
                }
            }
        }
    }
}
