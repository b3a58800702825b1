/*
 * Binds the buttons of the real-person avatar dialog that EditInfoActivity shows. The cancel
 * button dismisses the dialog, loads activity.avatar into the riv image view and posts that avatar
 * through EditAvatarNoRealPersonApi, with NoRealPersonCallback reporting success. The OK button
 * only dismisses.
 */
package com.galnera.application.ui.index4.personalcenter.edit

import android.view.View
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.galnera.application.R
import com.galnera.application.ui.index4.personalcenter.edit.api.EditAvatarNoRealPersonApi
import com.galnera.mylibrary.utils.ImageLoader
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.makeramen.roundedimageview.RoundedImageView

/**
 * “真人头像”对话框的Binder，位于{@link EditInfoActivity}的{@see:showNoRealPersonDialog}
 */
class NoRealPersonDialogBinder(val activity: EditInfoActivity) :
    OnBindView<CustomDialog>(R.layout.dialog_no_real_person) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // The button ids come from the com.yanyue.kejicompany R class, not the app's own; if the
        // bound view is null, neither listener is set.
        val btnCancel = v?.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_cancel)
        val btnOK = v?.findViewById<TextView>(com.yanyue.kejicompany.R.id.tv_ok)
        btnCancel?.setOnClickListener {
            //非“真人头像”
            dialog?.dismiss()
            //上传头像
            ImageLoader.loadImage(
                activity.mContext,
                activity.findViewById<RoundedImageView>(R.id.riv),
                activity.avatar
            )
            // The request sends the same avatar value just displayed, so activity.avatar must
            // already hold the new image when the dialog opens.
            EasyHttp.post(activity)
                .api(
                    EditAvatarNoRealPersonApi().setAvatar(
                        activity.avatar
                    )
                )
                .request(NoRealPersonCallback(activity))
        }
        btnOK?.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
