/*
 * Shows whether the app's notification permission is granted and lets the user toggle two message
 * preferences kept in MMKV under "message_vibration" and "message_remind". The status label is
 * refreshed by quanxian both in processLogic and on every onResume, so it also updates after the
 * user comes back from the system permission page. Tapping the status row asks for the permission
 * through XXPermissions with PermissionInterceptor, and opens the permission settings page only
 * when the request reports that everything was granted.
 */
package com.galnera.application.ui.index4.setting.messageset

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.hjq.permissions.XXPermissions
import com.galnera.application.R
import com.galnera.application.utils.PermissionInterceptor
import com.galnera.mylibrary.base.BaseActivity
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_message_set.*

class MessageSetActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_message_set
    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "消息设置"

        // Both switches read as on when their key has never been written, so a first visit shows
        // vibration and reminders enabled.
        sw_message1.isChecked = MMKV.defaultMMKV().decodeBool("message_vibration", true)
        sw_message2.isChecked = MMKV.defaultMMKV().decodeBool("message_remind", true)
    }

    override fun processLogic() {
        quanxian()
    }

    override fun onResume() {
        super.onResume()
        // Runs again on each return to the screen, for example after leaving for the settings page
        // opened below, so the label shows any change made there.
        quanxian()
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }

        ll_message_status.setOnClickListener {
            com.hjq.permissions.XXPermissions.with(this)
                // 申请单个权限
                .permission("android.permission.NOTIFICATION_SERVICE")
                .interceptor(PermissionInterceptor())
                .request { permissions, all ->
                    if (!all) {
                        // When `all` is false the callback ends here and no settings page is
                        // opened.
                        return@request
                    }
                    com.hjq.permissions.XXPermissions.startPermissionActivity(
                        getMContext(),
                        "android.permission.NOTIFICATION_SERVICE"
                    )

                }

        }

        // Each toggle writes at once to the default MMKV instance under the same key that initAll
        // reads, so the choice is restored on the next visit.
        sw_message1.setOnCheckedChangeListener { button, checked ->
            MMKV.defaultMMKV().encode("message_vibration", checked)
        }

        sw_message2.setOnCheckedChangeListener { button, checked ->
            MMKV.defaultMMKV().encode("message_remind", checked)
        }

    }

    // Sets the label text and its colour from the same permission check. Granted gives "已开启" in
    // #333333, and anything else gives "未开启" in #FF081F.
    private fun quanxian() {
        //校验单个权限
        tv_message_status.text = if (com.hjq.permissions.XXPermissions.isGranted(
                getMContext(),
                "android.permission.NOTIFICATION_SERVICE"
            )
        ) "已开启" else "未开启"
        tv_message_status.setTextColor(
            if (com.hjq.permissions.XXPermissions.isGranted(
                    getMContext(),
                    "android.permission.NOTIFICATION_SERVICE"
                )
            ) Color.parseColor("#333333") else Color.parseColor(
                "#FF081F"
            )
        )
    }
}
