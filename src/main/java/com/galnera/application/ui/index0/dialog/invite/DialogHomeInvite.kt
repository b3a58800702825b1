/*
 * Shows a centred dialog with the profile of the user in info, loaded through HomeInviteApi. On
 * confirm it posts HomeVideoFreeApi for that user and then calls mActionListener with
 * video_is_free and the user id. video_is_free is written by the profile response and read when
 * the confirm request finishes. If confirm is pressed before the profile arrives, the flag is
 * still false. Cancel only dismisses.
 */
package com.galnera.application.ui.index0.dialog.invite

import android.content.Context
import android.view.Display
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.index0.match.MatchApi
import com.galnera.mylibrary.base.BaseDialog
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.ImageLoader
import com.yanyue.kejicompany.R
import kotlinx.android.synthetic.main.dialog_home_invite.*

class DialogHomeInvite(
    var mContext: Context,
    var lifecycleOwner: LifecycleOwner,
    var info: MatchApi.Bean.ListBean?,
    var mActionListener: (free_count: Boolean, to_user_id: String) -> Unit,
) : BaseDialog(mContext, R.style.custom_dialog) {
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.dialog_home_invite
    }

    override fun initLogic() {

    }

    override fun setListener() {
        btn_cancel.setOnClickListener { dismiss() }
        btn_submit.setOnClickListener {
            // info?.id.toString() yields the string "null" when info or its id is null, and that
            // string is sent as the user id.
            request(info?.id.toString())
        }
    }

    override fun processLogic() {
        requestInfo(info?.id.toString())
    }

    // Shared between requestInfo's response and request's callbacks. It stays false until a
    // response reports a free_count of 0.
    var video_is_free = false
    private fun requestInfo(user_id: String) {
        EasyHttp.post(lifecycleOwner)
            .api(
                HomeInviteApi()
                    .setToUserId(user_id)
            )
            .request(object : HttpCallback<HttpBaseData<HomeInviteApi.Bean>?>(
                this
            ) {
                override fun onSucceed(result: HttpBaseData<HomeInviteApi.Bean>?) {
                    result ?: return
                    val data = result.data

                    // Each view takes its value from data, so a null data clears the avatar and
                    // texts instead of skipping them.
                    ImageLoader.loadHead(
                        mContext,
                        iv_avatar,
                        data?.avatar
                    )
                    tv_nickname.text = data?.nickname
                    tv_desc.text = data?.desc
                    tv_content.text = data?.bio

                    // A free_count of exactly 0 marks the video call as free
                    if (data != null && data.free_count == 0) {
                        video_is_free = true
                    } else {
                        // Only the non-free case relabels the submit button. The free case keeps
                        // the label from the layout.
                        btn_submit.text = "确定"
                        video_is_free = false
                    }
                }
            })
    }

    private fun request(user_id: String) {
        EasyHttp.post(lifecycleOwner)
            .api(
                HomeVideoFreeApi()
                    .setToUserId(user_id)
            )
            .request(object : HttpCallback<HttpBaseData<String>?>(
                this
            ) {
                // The result body is not inspected. Finishing the request is enough to report the
                // current flag and close.
                override fun onSucceed(result: HttpBaseData<String>?) {
                    mActionListener(video_is_free, user_id)
                    dismiss()
                }

                // Failure takes the same path as success after the base handling, so the caller
                // always gets the callback and the dialog always closes.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    mActionListener(video_is_free, user_id)
                    dismiss()
                }
            })
    }

    // Same guard and sizing as the age dialog (full width, content height), but centred instead of
    // bottom-aligned.
    override fun show() {
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        super.show()
        val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d: Display = wm.getDefaultDisplay()
        val params: WindowManager.LayoutParams? =
            window?.getAttributes()
        params?.width = d.width
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setAttributes(params)
        window?.setGravity(Gravity.CENTER)
    }
}
