/*
 * Shows a centered invitation dialog for a matched user and reports the user's choice through a
 * callback. initLogic sets the heading from type: 1 gives a voice invite, and any other value
 * gives a video invite. setListener wires the two buttons. processLogic requests the user's
 * profile by info's id and fills the avatar, name, age and height line, and bio when the reply
 * arrives. show does nothing if the context's activity is not alive.
 */
package com.galnera.application.ui.index0.match

import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.PersonalCenterApi
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseDialog
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.qcloud.tuicore.TUICore

/**
 *  描述：配对
 */
class DialogMatchSuccess(
    var mContext: Context,
    var lifecycleOwner: LifecycleOwner,
    var type: Int,
    var info: MatchApi.Bean.ListBean?,
    var mActionListener: (Int) -> Unit
) :
    BaseDialog(mContext, com.yanyue.kejicompany.R.style.custom_dialog) {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_home_invite
    }

    override fun initLogic() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_type_title).text = "哇，获得一个语音邀请~"
        } else {
            findViewById<TextView>(R.id.tv_type_title).text = "哇，获得一个视频邀请~"
        }
    }


    override fun setListener() {
        findViewById<SleTextButton>(R.id.btn_cancel).setOnClickListener {
            // Cancel reports 0 and submit reports 1 to mActionListener before dismissing.
            mActionListener.invoke(0)
            dismiss()
        }
        findViewById<SleTextButton>(R.id.btn_submit).setOnClickListener {
            mActionListener.invoke(1)
            dismiss()
        }
    }

    override fun processLogic() {
        requestInfo("${info?.id}")
    }


    private fun requestInfo(user_id: String) {
        EasyHttp.post(lifecycleOwner)
            .api(PersonalCenterApi().setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A null result leaves the views as laid out.
                    result?.apply {
                        var data = result.data
                        ImageLoader.loadHead(mContext, findViewById<RoundedImageView>(R.id.iv_avatar), data?.avatar)
                        findViewById<TextView>(R.id.tv_nickname).text = data?.nickname
                        // A missing age or height shows as a dash, so age 25 with no height gives
                        // "25岁 | -".
                        findViewById<TextView>(R.id.tv_desc).text = "${data?.age ?: "-"}岁 | ${data?.height ?: "-"}"
                        findViewById<TextView>(R.id.tv_content).text = data?.bio
                        findViewById<RoundedImageView>(R.id.iv_avatar).setOnClickListener {
                            val bundle = Bundle()
                            // Tapping the avatar opens PersonalCenterActivity through TUICore and
                            // passes the user's id under chatId, or an empty string when the id is
                            // missing.
                            bundle.putString("chatId", data?.id ?: "")
                            TUICore.startActivity("PersonalCenterActivity", bundle)
                        }
                    }
                }
            })
    }

    override fun show() {
        // Returning early keeps the dialog from attaching to a context whose activity is gone.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        super.show()
        // The window is resized after super.show() to span the display width, fit its content's
        // height and sit centered.
        val t = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d: Display = t.defaultDisplay
        val p = window?.attributes
        p?.width = d.width
        p?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = p
        window?.setGravity(Gravity.CENTER)

    }


}
