/*
 * Shows a settings screen with one row per device permission and a switch whose value is stored on
 * the server. On start and on each resume, quanxian reads each permission's grant state to set a
 * status label and its color. In the same onResume, viewModel.requestData refreshes the server
 * data. The observer in processLogic then sets sw_message1 from is_hideaddress and raises
 * sw_default_ok, and only after that do switch toggles become setHideAddress posts of 1 or 0.
 * Tapping a permission row requests it through XXPermissions, and the text links open the system
 * settings pages.
 */
package com.galnera.application.ui.index4.setting.yinsiset

import android.Manifest
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.XXPermissions
import com.galnera.application.ui.index4.setting.SettingViewModel
import com.galnera.application.utils.PermissionInterceptor
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.SwitchButton
import com.yanyue.kejicompany.R
import org.jetbrains.anko.setTextColorResource

class YinSiSetActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_yin_si_set
    }

    /**
     * Shared by processLogic, which observes data, and onResume, which calls requestData; each
     * response reaches the observer.
     */
    private val viewModel: SettingViewModel by viewModels()


    /**
     * Gives the screen a white status bar with light-mode icons so they stay visible on white, and
     * sets the top bar title.
     */
    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE);
        BarUtils.setStatusBarLightMode(this, true);
        findViewById<TextView>(R.id.tv_topbar_title).text = "隐私设置"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        // Each row click requests its permission list through PermissionInterceptor; only when the
        // callback reports all granted does it open the system permission page for that list.
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_notify).setOnClickListener {
            XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (all) {
                        XXPermissions.startPermissionActivity(mContext, permissions);
                    }
                }
        }
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_camera).setOnClickListener {
            XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (all) {
                        XXPermissions.startPermissionActivity(mContext, permissions);
                    }
                }
        }
        // Read and write are requested together, so all is true only when both are granted.
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_storage).setOnClickListener {
            XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (all) {
                        XXPermissions.startPermissionActivity(mContext, permissions);
                    }
                }
        }
        findViewById<LinearLayout>(com.galnera.application.R.id.ll_microphone).setOnClickListener {
            XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (all) {
                        XXPermissions.startPermissionActivity(mContext, permissions);
                    }
                }
        }
        // Only this first link goes through XXPermissions; the other three links open the app's
        // details page via AppUtils.
        findViewById<TextView>(com.galnera.application.R.id.tv_ljxq1).setOnClickListener {
            XXPermissions.startPermissionActivity(mContext,
                "android.permission.NOTIFICATION_SERVICE")
        }
        findViewById<TextView>(com.galnera.application.R.id.tv_ljxq2).setOnClickListener {
            AppUtils.launchAppDetailsSettings()
        }
        findViewById<TextView>(com.galnera.application.R.id.tv_ljxq3).setOnClickListener {
            AppUtils.launchAppDetailsSettings()
        }
        findViewById<TextView>(com.galnera.application.R.id.tv_ljxq4).setOnClickListener {
            AppUtils.launchAppDetailsSettings()
        }
        // A checked switch sends 1 and an unchecked one sends 0, but only once sw_default_ok is
        // true.
        findViewById<SwitchButton>(com.galnera.application.R.id.sw_message1).setOnCheckedChangeListener { buttonView, isChecked ->
            if (sw_default_ok){
                if (isChecked){
                    setHideAddress(1)
                }else{
                    setHideAddress(0)
                }
            }
        }
    }
    // Switch changes are only sent once the server value has been applied
    private var sw_default_ok=false
    /**
     * quanxian runs here and again in onResume, so the labels are filled when the screen opens and
     * refreshed each time it returns.
     */
    override fun processLogic() {
        quanxian()
        viewModel.data.observe(this@YinSiSetActivity) {
            // The switch is checked only when is_hideaddress equals exactly 1; any other value,
            // such as 0 or 2, leaves it unchecked.
            findViewById<SwitchButton>(com.galnera.application.R.id.sw_message1).setChecked(it.is_hideaddress==1)
            // This is set after setChecked, so the listener call caused by the first programmatic
            // change still sees false and posts nothing.
            sw_default_ok=true;
        }
    }

    /**
     * Runs each time the screen comes back, for example after the user leaves a system settings
     * page, so both the labels and the switch are read again.
     */
    override fun onResume() {
        super.onResume()
        quanxian()
        viewModel.requestData()
    }
    /**
     * For each row, the label shows one text when isGranted is true and another when it is false.
     * The color is colorPrimary when granted and color_text3 otherwise.
     */
    private fun quanxian(){
        findViewById<TextView>(com.galnera.application.R.id.tv_notify).text=if (XXPermissions.isGranted(mContext,"android.permission.NOTIFICATION_SERVICE")){"已开启"}else{"去设置"}
        findViewById<TextView>(com.galnera.application.R.id.tv_camera).text=if (XXPermissions.isGranted(mContext,android.Manifest.permission.CAMERA)){"已开启"}else{"去设置"}
        // The storage status checks only the read permission, even though the row requests both
        // read and write.
        findViewById<TextView>(com.galnera.application.R.id.tv_storage).text=if (XXPermissions.isGranted(mContext,android.Manifest.permission.READ_EXTERNAL_STORAGE)){"已开启"}else{"去设置"}
        findViewById<TextView>(com.galnera.application.R.id.tv_mircrophone).text=if (XXPermissions.isGranted(mContext,android.Manifest.permission.RECORD_AUDIO)){"已开启"}else{"去设置"}

        findViewById<TextView>(com.galnera.application.R.id.tv_notify).setTextColorResource(if (XXPermissions.isGranted(mContext,
                "android.permission.NOTIFICATION_SERVICE")
        ){R.color.colorPrimary}else{com.galnera.mylibrary.R.color.color_text3})

        findViewById<TextView>(com.galnera.application.R.id.tv_camera).setTextColorResource(if (XXPermissions.isGranted(mContext, android.Manifest.permission.CAMERA)){R.color.colorPrimary}else{com.galnera.mylibrary.R.color.color_text3})
        findViewById<TextView>(com.galnera.application.R.id.tv_storage).setTextColorResource(if (XXPermissions.isGranted(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE)){R.color.colorPrimary}else{com.galnera.mylibrary.R.color.color_text3})
        // The condition is negated here, but the branches are swapped as well, so a granted
        // microphone still maps to colorPrimary like the other rows.
        findViewById<TextView>(com.galnera.application.R.id.tv_mircrophone).setTextColorResource(if (!XXPermissions.isGranted(mContext, android.Manifest.permission.RECORD_AUDIO)){com.galnera.mylibrary.R.color.color_text3}else{R.color.colorPrimary})

    }
    /**
     * Posts HideAddressApi with the given value. Both callbacks are empty, so the switch keeps
     * whatever state the user set whatever the outcome.
     */
    private fun setHideAddress(is_hideaddress:Int) {
        EasyHttp.post(this)
            .api(
                HideAddressApi().setParameters(
                    is_hideaddress
                )
            )
            .request(object : OnHttpListener<Any> {
                override fun onSucceed(result: Any?) {
                }

                override fun onFail(e: Exception?) {
                }
            })
    }
}
