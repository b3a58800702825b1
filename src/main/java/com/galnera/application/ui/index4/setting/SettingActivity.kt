/*
 * Drives the settings screen. Most rows open a sub-screen or a web page built from
 * ApiService().web_page, and the cache-clearing and logout rows act only after a confirmation
 * dialog. The version row asks SettingViewModel for version data, and the versionData observer
 * registered in processLogic either starts an APK download or shows an up-to-date tip. The
 * cache-size label is filled in processLogic and refreshed again after a clear.
 */
package com.galnera.application.ui.index4.setting

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.azhon.appupdate.config.Constant
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.FileUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index4.setting.aboutus.AboutUsActivity
import com.galnera.application.ui.index4.setting.accountsecurity.AccountSecurityActivity
import com.galnera.application.ui.index4.setting.blacklist.BlackListActivity
import com.galnera.application.ui.index4.setting.help.HelpActivity
import com.galnera.application.ui.index4.setting.jubaohistory.JuBaoHistoryActivity
import com.galnera.application.ui.index4.setting.messageset.MessageSetActivity
import com.galnera.application.ui.index4.setting.teenagers.TeenagersActivity
import com.galnera.application.ui.index4.setting.yinsiset.YinSiSetActivity
import com.galnera.application.ui.index4.setting.zhuanqian.ZhuanQianActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import android.os.Handler
import android.os.Looper
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {
    /**
     * viewModels() scopes this instance to the activity, so the versionData observer set up in
     * processLogic receives the results of requestVersionData calls made from the click listener.
     */
    private val viewModel: SettingViewModel by viewModels()

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        // The top-bar ids come from the com.yanyue.kejicompany resources, not from this app's R
        // class.
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "设置"
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {    //返回
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.ll_account_security).setOnClickListener {     //账号与安全
            startActivity<AccountSecurityActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_yin_si_set).setOnClickListener {     //隐私设置
            startActivity<YinSiSetActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_black_list).setOnClickListener {     //黑名单
            startActivity<BlackListActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_ju_bao_history).setOnClickListener {     //举报意见
            startActivity<JuBaoHistoryActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_teenagers).setOnClickListener {     //青少年模式
            startActivity<TeenagersActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_message_set).setOnClickListener {     //消息设置
            startActivity<MessageSetActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_shou_fei_set).setOnClickListener {     //赚钱设置
            startActivity<ZhuanQianActivity>()
        }

        //协议
        findViewById<LinearLayout>(R.id.ll_agreement).setOnClickListener {
            // All three agreement rows load the same web_page base with a different key query, for
            // example web_page + "?key=useragreement". The third argument is the page title.
            WebViewActivity.loadUrl(mContext, ApiService().web_page + "?key=useragreement", "用户协议")
        }

        //隐私
        findViewById<LinearLayout>(R.id.ll_yin_si).setOnClickListener {
            WebViewActivity.loadUrl(mContext, ApiService().web_page + "?key=privacypolicy", "隐私政策")
        }

        //一般性规范
        findViewById<LinearLayout>(R.id.ll_gui_fan).setOnClickListener {
            WebViewActivity.loadUrl(mContext, ApiService().web_page + "?key=platform_specification", "平台规范")
        }


        findViewById<LinearLayout>(R.id.ll_clear_cache).setOnClickListener {     //清理缓存
            val commonBean = DialogCommonBean()
            commonBean.btnTextL = "取消"
            commonBean.btnTextR = "确定"
            // Only callback type 1 clears anything. Any other type closes the dialog with nothing
            // deleted.
            val dlg = DialogCommon(mContext, "确定要清理缓存吗？", "", commonBean) { type ->
                if (type == 1) {
                    WaitDialog.show("正在清理...")
                    // Both the directory deletes and the CleanUtils calls run synchronously on the
                    // main thread, before the delayed task is posted.
                    FileUtils.deleteAllInDir(cacheDir)
                    FileUtils.deleteAllInDir(externalCacheDir)
                    CleanUtils.cleanInternalCache()
                    CleanUtils.cleanExternalCache()

                    // The wait dialog stays up for a fixed 1000 ms after clearing has already
                    // finished. The label is then recomputed from cacheDir, so it shows the size
                    // after deletion.
                    Handler(Looper.getMainLooper()).postDelayed({
                        WaitDialog.dismiss()
                        PopTip.show("缓存清理成功!")
                        findViewById<TextView>(R.id.tv_cache_size).text = FileUtils.getSize(cacheDir)
                    }, 1000L)
                }
            }
            dlg.show()
        }

        findViewById<LinearLayout>(R.id.ll_help).setOnClickListener {     //帮助
            startActivity<HelpActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener {     //关于我们
            startActivity<AboutUsActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_version).setOnClickListener {     //检测更新
            // No result is handled here. The answer arrives through viewModel.versionData, which
            // is observed in processLogic.
            viewModel.requestVersionData()
        }

        //退出登录
        findViewById<TextView>(R.id.btn_logout).setOnClickListener {  view ->
            val commonBean = DialogCommonBean()
            commonBean.btnTextL = "取消"
            commonBean.btnTextR = "确定"
            // As with cache clearing, only type 1 continues. Logout runs 500 ms after the empty
            // wait dialog appears.
            val dlg = DialogCommon(mContext, "确定要退出登录吗？", "", commonBean) { type ->
                if (type == 1) {
                    WaitDialog.show("")
                    Handler(Looper.getMainLooper()).postDelayed({
                        WaitDialog.dismiss()
                        MyApplication.getInstance().logout()
                    }, 500L)
                }
            }
            dlg.show()
        }
    }

    override fun processLogic() {
        findViewById<TextView>(R.id.tv_cache_size).text = FileUtils.getSize(cacheDir)
        findViewById<TextView>(R.id.tv_version_name).text = "V" + AppUtils.getAppVersionName()

        // The earning-settings row is hidden only when gender equals exactly 1. Any other value,
        // including 0, leaves it visible.
        if (MyApplication.getInstance().user_2.gender != 1) {
            findViewById<LinearLayout>(R.id.ll_shou_fei_set).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_shou_fei_set).visibility = View.GONE
        }


        viewModel.data.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
        })

        viewModel.versionData.observe(this, Observer {
            // An update needs a strictly higher server code. For example, 12 against an installed
            // 11 starts a download, while 11 against 11 shows the up-to-date tip.
            if (it.version_code > AppUtils.getAppVersionCode()) {
                try {
                    // The download directory is Constant.APK_PATH formatted with this package
                    // name, and its earlier contents are removed first. Any exception is only
                    // printed, and the download still proceeds.
                    val path = String.format(Constant.APK_PATH, getApplication().packageName)
                    FileUtils.deleteAllInDir(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val manager = DownloadManager.Builder(this).run {
                    // Missing fields fall back before reaching the builder: empty strings for the
                    // URL, name and description, and 1 for the version code.
                    apkUrl(it?.apk_url ?: "")
                    apkName("appupdate.apk")
                    smallIcon(R.mipmap.ic_launcher)
                    apkVersionCode(it?.version_code ?: 1)
                    apkVersionName(it?.apk_name ?: "")
                    apkDescription(it?.apk_desc ?: "")
                    // An is_force value of 1 makes the upgrade forced. Any other value leaves it
                    // optional.
                    forcedUpgrade(it.is_force == 1)
                    build()
                }
                // The download begins as soon as the manager is built, with no extra prompt from
                // this screen.
                manager.download()
            } else {
                PopTip.show("已是最新版本")
            }
        })
    }

}
