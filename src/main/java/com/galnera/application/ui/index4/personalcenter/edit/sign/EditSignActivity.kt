/*
 * Screen for editing the user's signature text. initAll sets the status bar, the top-bar title and
 * the save button, and it fills the input from the "data" extra. When that input ends up empty,
 * the title switches to its fill-in wording. Tapping save sends the input through editUserInfo,
 * which rejects empty text and otherwise posts EditSignApi. On success, the screen returns the
 * text to its caller with RESULT_OK and finishes.
 */
package com.galnera.application.ui.index4.personalcenter.edit.sign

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

class EditSignActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_edit_sign

    override fun initAll() {
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.setStatusBarLightMode(this, true)

        findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "修改个性签名"
        findViewById<TextView>(R.id.tv_right).text = "保存"
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        // A missing extra gives null, which leaves the field empty and triggers the title change
        // below.
        val data = intent.getStringExtra("data")
        findViewById<EditText>(R.id.et_content).setText(data)
        // Checking the field instead of data makes a missing extra and an empty one behave the
        // same way.
        if (findViewById<EditText>(R.id.et_content).text.toString().isEmpty()) {
            findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_topbar_title).text = "填写个性签名"
        }
    }

    override fun setListener() {
        findViewById<ImageView>(com.yanyue.kejicompany.R.id.iv_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // The text is sent as typed, with no trimming.
            editUserInfo(findViewById<EditText>(R.id.et_content).text.toString())
        }
    }

    override fun processLogic() {
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.et_content))
    }

    private fun editUserInfo(sign: String) {
        // Only a zero-length string is rejected here, so text made only of spaces is still sent.
        if (sign.isEmpty()) {
            PopTip.show("请输入个性签名")
            return
        }
        // The request is bound to this activity, and the activity is also passed to the callback.
        EasyHttp.post(this@EditSignActivity)
            .api(
                EditSignApi()
                    .setParameters(sign)
            ).request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    val intent = Intent()
                    // The field is read again at the time of success, and that text goes back to
                    // the caller under the key "content".
                    intent.putExtra("content", findViewById<EditText>(R.id.et_content).text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    // The activity closes only after a successful save, so a failed request leaves
                    // the user on this screen.
                    finish()
                }
            })
    }
}
