/*
 * Lets the user edit their nickname and saves it to the server. The caller passes the current
 * nickname in the "data" extra, which fills the input field. Tapping "保存" posts the text through
 * EditUserNameApi. On success, the activity returns RESULT_OK with the text under "content" and
 * closes. If the request does not succeed, the screen stays open and no result is set here.
 */
package com.galnera.application.ui.index4.personalcenter.edit.username

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip

/**
 * @description 修改昵称
 */
class EditUserNameActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_edit_username

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "修改昵称"
        findViewById<TextView>(R.id.tv_right).text = "保存"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        val data = intent.getStringExtra("data")
        findViewById<EditText>(R.id.et_content).setText(data)

    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // The text is read at tap time, so it is whatever is currently typed.
            editUserInfo(findViewById<EditText>(R.id.et_content).text.toString())
        }
    }

    override fun processLogic() {
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_content))
    }


    /**
     * 修改用户信息
     */
    private fun editUserInfo(username: String) {
        // Only an empty string is rejected; whitespace such as " " is still sent.
        if (username.isEmpty()) {
            PopTip.show("请输入昵称")
            return
        }
        EasyHttp.post(this)
            .api(EditUserNameApi().setParameters(username))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(data: HttpBaseData<String>) {
                    val intent = Intent()
                    // The field is read again when the response arrives, not the value that was
                    // posted.
                    intent.putExtra("content", findViewById<EditText>(R.id.et_content).text.toString())
                    // Back navigation sets no result here, so callers see RESULT_OK only after a
                    // save succeeds.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })
    }

}
