/*
 * Base activity that locks portrait orientation, may block screenshots, sets the subclass layout,
 * then calls initAll, setListener and processLogic in that order. It also serves as the HTTP
 * listener: a wait dialog appears at request start only when dialogIsShow is true and is dismissed
 * at each request end.
 */
package com.galnera.mylibrary.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.listener.OnHttpListener
import com.galnera.mylibrary.R
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.mmkv.MMKV
import okhttp3.Call

abstract class BaseActivity : AppCompatActivity(), OnHttpListener<Any> {

    @JvmField
    val TAG: String = javaClass.simpleName
    @JvmField
    var mContext: Context = this

    /**
     * False by default, so requests show no loading dialog unless a subclass sets this first.
     */
    var dialogIsShow = false

    @JvmField
    var page: Int = 1        //默认第一页

    fun getMContext(): Context = mContext
    fun getTAG(): String = TAG
    fun getPage(): Int = page
    fun setPage(page: Int) { this.page = page }

    abstract fun getLayoutRes(): Int

    //请求到的数据
    override fun onSucceed(result: Any) {}

    //请求失败
    override fun onFail(e: Exception) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //禁止横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A missing key reads as true, so screenshots stay blocked unless "windows_flag_secure"
        // was stored as false.
        if (MMKV.defaultMMKV().decodeBool("windows_flag_secure", true)) {
            //禁止截图
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        //设置布局
        setContentView(getLayoutRes())

        mContext = this

        initView()
    }

    /**
     * Runs after setContentView, so the subclass hooks can find views from the layout.
     */
    private fun initView() {
        initAll()
        setListener()
        processLogic()
    }

    protected abstract fun initAll()

    protected abstract fun setListener()

    protected abstract fun processLogic()

    protected fun showDialog() {
        WaitDialog.show(R.string.http_loading)
    }

    protected fun hideDialog() {
        WaitDialog.dismiss()
    }

    // 网络请求开始
    override fun onStart(call: Call) {
        if (dialogIsShow) showDialog()
    }

    // 网络请求结束
    override fun onEnd(call: Call) {
        // Dismisses even when dialogIsShow was false.
        hideDialog()
        super.onEnd(call)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        //隐藏软键盘
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The soft keyboard is also hidden on back press, before the activity is destroyed.
        KeyboardUtils.hideSoftInput(this)
    }
}
