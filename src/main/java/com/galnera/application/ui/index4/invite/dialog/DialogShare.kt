/*
 * Bottom-sheet dialog that lets the user pick one of the invite images fetched by
 * DialogShareViewModel, then share it to WeChat, save it to the album or copy an invite link.
 * initAll reads the arguments and hides the two WeChat entries, setListener wires the buttons, and
 * processLogic observes the view model, whose first read starts the network request. When the list
 * arrives, loadBanner fills the carousel and copies the selected page into the preview image and
 * shareUrl. Sharing and saving both capture that preview view as a bitmap rather than loading the
 * URL again.
 */
package com.galnera.application.ui.index4.invite.dialog

import android.Manifest
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.imagesave.ActivityResultLauncherCompat
import com.galnera.mylibrary.utils.imagesave.ViewShotUtil
import com.galnera.mylibrary.utils.saveToAlbum
import com.garnetro.wechathelper.WeChatClient
import com.garnetro.wechathelper.enums.Scene
import com.garnetro.wechathelper.listener.OnWeChatShareListener
import com.kongzue.dialogx.dialogs.PopTip
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

class DialogShare : BaseDialogFragment() {
    private var api: IWXAPI? = null
    private val viewModel: DialogShareViewModel by viewModels()
    /**
     * Read from the "type" argument in initAll, default 1; startShare takes its own parameter of
     * the same name, so this field does not choose the share scene.
     */
    private var type = 1
    private var user_id = ""
    /**
     * URL of the carousel page shown in the preview; it stays empty until the image list arrives,
     * and copying falls back to it when the user has no invite_url.
     */
    private var shareUrl = ""

    //验证权限
    private val launcherCompat = ActivityResultLauncherCompat(
        this,
        ActivityResultContracts.RequestMultiplePermissions(),
    )

    override fun onStart() {
        super.onStart()
        // Runs on each start, once the dialog window exists: a transparent background so the
        // layout's own shape shows, pinned to the bottom at full screen width and content height,
        // with the bottom-sheet animation style.
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(context, com.galnera.mylibrary.R.color.transparent)
            )
        )
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.galnera.mylibrary.R.style.ShowDialogBottom)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_share
    }

    override fun initAll() {
        // Missing arguments fall back to type 1 and an empty user id, since newInstance may be
        // given a null bundle.
        type = arguments?.getInt("type") ?: 1
        user_id = arguments?.getString("user_id") ?: ""

        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false)
        // Both WeChat entries start hidden, so their click handlers only run if something shows
        // them again.
        view!!.findViewById<TextView>(R.id.ll_wx).visibility= View.GONE
        view!!.findViewById<TextView>(R.id.ll_wx_m).visibility= View.GONE
    }

    override fun setListener() {
        view!!.findViewById<TextView>(R.id.ll_wx).setOnClickListener {
            // Skips only a loaded but empty list; while the request is still pending the value is
            // null, and the share goes ahead with whatever the preview holds.
            if (viewModel.items_2.value != null && viewModel.items_2.value!!.isEmpty()){
                return@setOnClickListener
            }
            startShare(1)
        }
        view!!.findViewById<TextView>(R.id.ll_wx_m).setOnClickListener {
            if (viewModel.items_2.value != null && viewModel.items_2.value!!.isEmpty()){
                return@setOnClickListener
            }
            startShare(2)
        }
        view!!.findViewById<TextView>(R.id.ll_download)?.setOnClickListener {
            if (viewModel.items_2.value != null && viewModel.items_2.value!!.isEmpty()){
                return@setOnClickListener
            }
            if (view!!.findViewById<RoundedImageView>(R.id.iv_share_image)!=null){
                saveImage(view!!.findViewById(R.id.iv_share_image)!!)
            }
        }
        view!!.findViewById<TextView>(R.id.ll_copy)?.setOnClickListener {
            // Copies the user's invite_url, or, when that is null, the image URL of the selected
            // carousel page.
            ClipboardUtils.copyText(MyApplication.getInstance().user_2.invite_url ?:shareUrl)
            ToastUtils.showShort("已复制")
        }
    }

    override fun processLogic() {
        // Observing items_2 is the first read of the lazy items, which starts the request; each
        // new list rebuilds the carousel.
        viewModel.items_2.observe(this) {
            loadBanner(it)
        }
        viewModel.setRequestSucceedListener { _, _ -> }
    }

    private fun startShare(type: Int) {
        // The parameter shadows the type field: 1 shares to a chat session and any other value to
        // the timeline. The image sent is a bitmap of the preview view as it is drawn now, not the
        // file at shareUrl.
        val bir = ViewShotUtil().getBitmapFromView(view?.findViewById<RoundedImageView>(R.id.iv_share_image)!!)
        WeChatClient.shareImage(bir, if (type == 1) Scene.Session else Scene.Timeline, object : OnWeChatShareListener{
            override fun onWeChatShareStart() {}
            override fun onWeChatShareSuccess(resp: SendMessageToWX.Resp?) {
                ToastUtils.showShort("分享成功")
                // Only a successful share closes the dialog; cancel, denial and failure just show
                // a toast, so the user can try again.
                dialog?.dismiss()
            }

            override fun onWeChatShareCancel(resp: SendMessageToWX.Resp?) {
                ToastUtils.showShort("取消分享")
            }

            override fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp?) {
                ToastUtils.showShort("分享被拒绝，请检查包名或签名与注册信息是否相符")
            }

            override fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp?) {
                ToastUtils.showShort("分享失败")
            }

            override fun onWeChatShareError(resp: SendMessageToWX.Resp?) {
                ToastUtils.showShort("分享失败")
            }

            override fun onNotInstall() {
                ToastUtils.showShort("微信未安装")
            }
        })
    }

    private fun loadBanner(imageUrls: List<String>){
        // An empty list leaves the preview and shareUrl untouched, but still installs an empty
        // adapter and hides the progress bar.
        if (imageUrls.size>0){
            ImageLoader.loadImage(mContext, view?.findViewById<RoundedImageView>(R.id.iv_share_image)!!, imageUrls[0])
            shareUrl = imageUrls[0]
        }


        // 10dp converted to pixels, used both for the banner clip and for each page's corners.
        val radius: Float = SizeUtils.dp2px(10f).toFloat()
        val banner: Banner<String, ImageAdapter> = view!!.findViewById(R.id.banner)
        val mAdapter = ImageAdapter(imageUrls, radius)
        banner.addBannerLifecycleObserver(activity)
        banner.setBannerRound(radius)
        banner.setAdapter(mAdapter)
        banner.setBannerGalleryEffect(30,37)

        mAdapter.setOnBannerListener {
            data, position ->
        }
        banner.addOnPageChangeListener(object : OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the preview and shareUrl in step with the carousel; swiping to position 2,
                // for example, loads imageUrls[2] into the preview, so the next share or save
                // captures that image.
                ImageLoader.loadImage(mContext, view?.findViewById<RoundedImageView>(R.id.iv_share_image)!!, imageUrls[position])
                shareUrl = imageUrls[position]
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        view!!.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }




    /**
     * 将View截图保存到相册，旧系统先申请存储权限
     */
    private fun saveImage(view: View) {
        // From Android 10 (API 29), scoped storage lets the album write go ahead without
        // permissions; older versions first request read and write external storage and save from
        // the launcher callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 已经分区存储的情况下
            saveImageInternal(view)
        } else {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            launcherCompat.launch(permissions) {
                saveImageInternal(view)
            }
        }
    }

    //保存图片到相册
    private fun saveImageInternal(view: View) {
        try {
            val bir = ViewShotUtil().getBitmapFromView(view)
            // Saved under the fixed name invite_image.jpg, after which the success tip shows and
            // the dialog closes.
            bir.saveToAlbum(mContext, "invite_image.jpg", null)
            PopTip.show("保存成功").iconSuccess().showLong()
            dialog?.dismiss()
        } finally {
        }
    }



    companion object {

        /**
         * Callers pass a bundle with the "type" int and "user_id" string keys that initAll reads
         * back.
         */
        fun newInstance(args: Bundle?): DialogShare {
            val fragment = DialogShare()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContext(): Context {
        // Returns mContext from the base class rather than the fragment's host, and onStart uses
        // it through ContextCompat.getColor.
        return mContext
    }
}
