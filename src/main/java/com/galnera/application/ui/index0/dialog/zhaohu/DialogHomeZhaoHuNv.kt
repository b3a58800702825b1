/*
 * Shows a centered dialog where the user picks target users and a greeting, then sends a greeting
 * gift and instant messages to each picked user. On start, a grid is filled from MatchApi with
 * every user preselected. Two tabs load saved voice or text greetings from ZhaoHuListApi into a
 * second list. Sending checks the picks and the verification rule, then runs giveHelloGift for
 * each selected user. When a gift succeeds, the text goes out through V2TIMManager and the voice
 * from cache or after a download. messageSendCount starts at the number of selected users and
 * counts down in messageSend; at zero the listener gets index 1 with the picked ids and the dialog
 * closes.
 */
package com.galnera.application.ui.index0.dialog.zhaohu

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.api.HelloGiftApi
import com.galnera.application.ui.index0.dialog.FreeDsAdapter
import com.galnera.application.ui.index0.match.MatchApi
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi
import com.galnera.mylibrary.base.BaseDialog
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.Constants
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.demo.utils.TUIUtils

import java.io.File

import kotlinx.android.synthetic.main.dialog_home_zhao_hu_nv.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource

/**
 * mActionListener receives index 0 with an empty list when iv_close is tapped, and index 1 with
 * the greeted user ids once sending finishes.
 */
class DialogHomeZhaoHuNv(
    var mContext: Context,
    var appCompatActivity: AppCompatActivity,
    var mActionListener: (index: Int, user_ids: MutableList<String>) -> Unit,
) : BaseDialog(mContext, com.yanyue.kejicompany.R.style.custom_dialog) {

    /**
     * Holds the candidate users; each item's selected flag decides who gets a gift and greeting.
     */
    private var adapter: FreeDsAdapter? = null
    /**
     * Holds the greetings of the tab that was opened last, or a single placeholder when that tab
     * has none.
     */
    private var adapterZhaoHu: ZhaoHuItemAdapter? = null
    /**
     * Cleared and refilled on each send; this same list object is handed to mActionListener.
     */
    private var sel_user_ids = mutableListOf<String>()

    /**
     * Last picked greeting of type 0; its content is sent as the text message.
     */
    private var textItem: ZhaoHuListApi.Bean? = null
    /**
     * Last picked greeting of type 1; its content is used as the URL of the audio file.
     */
    private var voiceItem: ZhaoHuListApi.Bean? = null
    /**
     * Set at the end of each tab click and read by the placeholder click to choose which add page
     * opens.
     */
    private var curSelect = 0 // 0打招呼语音，1打招呼文本

    override fun initLogic() {
        adapter = FreeDsAdapter(mutableListOf(), 2)
        recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 30F), false)
        )
        // The loading view stays until requestList either fills the grid or swaps in another empty
        // view.
        adapter?.setEmptyView(R.layout.layout_empty_loading)

        adapterZhaoHu = ZhaoHuItemAdapter(mutableListOf())
        recyclerViewZhaoHu?.layoutManager = LinearLayoutManager(mContext)
        recyclerViewZhaoHu?.adapter = adapterZhaoHu
    }

    override fun setListener() {
        // Tapping a user flips only that user's selected flag; the whole grid is then redrawn.
        adapter?.setOnItemClickListener { adapter, view, position ->
            this.adapter?.getItem(position)?.selected =
                !(this.adapter?.getItem(position)?.selected ?: false)
            this.adapter?.notifyDataSetChanged()
        }
        adapterZhaoHu?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapterZhaoHu?.getItem(position)
            // 占位项，跳转到添加招呼页面
            if ((item?.id ?: 0) == -1) {
                // When curSelect is 1, the text tab was opened last, so the text add page opens;
                // otherwise the voice add page opens.
                if (curSelect == 1) {
                    TUIUtils.startActivity("ZhTextActivity", null)
                } else {
                    TUIUtils.startActivity("ZhVoiceActivity", null)
                }
            } else if (item?.type == 0) {
                textItem = item
                tv_text.text = item?.content
            } else if (item?.type == 1) {
                voiceItem = item
                tv_voice.text = item?.title
            }
            // Every item click closes the panel, the placeholder included.
            hideLlZhanHuTop()
        }
        iv_close.setOnClickListener {
            // Closing by the cross reports index 0 with no ids, so nothing counts as sent.
            mActionListener.invoke(0, mutableListOf())
            dismiss()
        }
        btn_right.setOnClickListener {
            sendMessage()
        }
        ll_voice.setOnClickListener {
            // Opens the panel when the text tab was active or the panel is not visible; a second
            // click on the open voice tab closes it. Example: panel hidden and curSelect 0 means
            // the panel opens and greetings of type 1 load.
            if (curSelect == 1 || ll_zhan_hu_top.visibility != View.VISIBLE) {
                ll_zhan_hu_top.visibility = View.VISIBLE
                ll_zhan_hu_bottom.setBackgroundResource(R.drawable.bg_r25_light_pink_strike_main_bl_br)
                tv_voice.textColorResource = com.yanyue.kejicompany.R.color.colorPrimary
                iv_voice.imageResource = R.mipmap.home_nv_tan_biao1
                tv_text.textColorResource = com.galnera.mylibrary.R.color.color_text9
                iv_text.imageResource = R.mipmap.home_nv_tan_pict3

                // The voice tab asks for type 1, which matches the voice branch of the item click.
                requestZhaoHuList(1)
            } else {
                hideLlZhanHuTop()
            }
            // Assigned after the branch, so the next tab click compares against this tab.
            curSelect = 0
        }
        ll_text.setOnClickListener {
            // Mirror of the voice tab: opens when the voice tab was active or the panel is hidden,
            // and closes on a second click.
            if (curSelect == 0 || ll_zhan_hu_top.visibility != View.VISIBLE) {
                ll_zhan_hu_top.visibility = View.VISIBLE
                ll_zhan_hu_bottom.setBackgroundResource(R.drawable.bg_r25_light_pink_strike_main_bl_br)
                tv_text.textColorResource = com.yanyue.kejicompany.R.color.colorPrimary
                iv_text.imageResource = R.mipmap.home_nv_tan_biao1
                tv_voice.textColorResource = com.galnera.mylibrary.R.color.color_text9
                iv_voice.imageResource = R.mipmap.home_nv_tan_pict3

                // The text tab asks for type 0, which matches the text branch of the item click.
                requestZhaoHuList(0)
            } else {
                hideLlZhanHuTop()
            }
            curSelect = 1
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_home_zhao_hu_nv
    }

    override fun processLogic() {
        requestList()
    }

    private fun hideLlZhanHuTop() {
        // INVISIBLE keeps the panel's space in the layout. Both tabs return to their unselected
        // colors and icons.
        ll_zhan_hu_top.visibility = View.INVISIBLE
        ll_zhan_hu_bottom.setBackgroundResource(R.drawable.bg_r99_light_pink_strike_main)
        tv_voice.textColorResource = com.galnera.mylibrary.R.color.color_text9
        iv_voice.imageResource = R.mipmap.home_nv_tan_pict3
        tv_text.textColorResource = com.galnera.mylibrary.R.color.color_text9
        iv_text.imageResource = R.mipmap.home_nv_tan_pict3
    }

    private fun requestList() {
        EasyHttp.post(appCompatActivity)
            .api(MatchApi()
            .setType(3)
            .setPage(1))
            .request(object : HttpCallback<HttpBaseData<MatchApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MatchApi.Bean>?) {
                    // Every returned user starts out selected, so sending right away greets all of
                    // them.
                    var list = result?.data?.list ?: mutableListOf()
                    if (list.size > 0) {
                        list.forEach {
                            it.selected = true
                        }
                        adapter?.setNewInstance(list)
                    } else {
                        // Only an empty result replaces the loading view; any other outcome leaves
                        // it as it is.
                        adapter?.setEmptyView(R.layout.layout_empty_da_shan)
                    }
                }
            })
    }

    private fun requestZhaoHuList(type: Int) {
        EasyHttp.post(appCompatActivity)
            .api(ZhaoHuListApi()
            .setParameters(type.toString(),1)
            .setListRow(100))
            .request(object : HttpCallback<HttpBaseData<MutableList<ZhaoHuListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<ZhaoHuListApi.Bean>>?) {
                    var list = result?.data ?: mutableListOf()
                    // An empty result gets one placeholder bean with id -1. Content and title both
                    // carry the prompt, since the tab labels read one or the other.
                    if (list.size <= 0) {
                        val bean = ZhaoHuListApi.Bean()
                        bean.id = -1
                        bean.content = "暂无，点击添加"
                        bean.title = "暂无，点击添加"
                        list.add(bean)
                    }
                    adapterZhaoHu?.setNewInstance(list)
                }
            })
    }

    private var messageSendCount = 0
    private fun sendMessage() {
        // The count uses the same selected filter as the loop below, so it equals the number of
        // gift requests made.
        messageSendCount = adapter?.run {
            data.filter { select ->
                select.selected == true
            }.size
        } ?: 0
        if (messageSendCount <= 0) {
            ToastUtils.showShort("请选择至少一个您要搭讪的用户")
            return
        }
        // One greeting of either kind is enough; the missing kind is skipped later.
        if (voiceItem == null && textItem == null) {
            ToastUtils.showShort("语音和文字招呼至少选择一项哦~")
            return
        }
        val user = MyApplication.getInstance().getUser_2()
        // A user with gender 0 needs at least one of the two verifications set to 1. Otherwise no
        // gift request or greeting is sent and the authentication page opens, once for the send.
        if (user.gender == 0 && user.idcard_status != 1 && user.real_status != 1) {
            ToastUtils.showShort("请先完成实名或真人认证")
            ActivityUtils.startActivity(AuthenticationCenterActivity::class.java)
            return
        }
        // Cleared so that ids from an earlier send attempt are not carried over.
        sel_user_ids.clear()
        val size = adapter?.data?.size ?: 0
        for (index in 0 until size) {
            val userInfo = this.adapter?.getItem(index)
            if (userInfo?.selected == true) {
                sel_user_ids.add(userInfo.id.toString())
                // Sends one gift request per selected user, in grid order; that user's greetings
                // go out only after the gift succeeds.
                giveHelloGift(userInfo.id.toString())
            }
        }
    }

    private fun sendTextMessage(user_id: String, text: String?) {
        // A missing text counts the user as done at once, for example when only a voice greeting
        // was picked.
        if (text.isNullOrEmpty()) {
            messageSend()
            return
        }

        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        V2TIMManager.getMessageManager().sendMessage(message, user_id, null,
            0,
            false, null, object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    // Success and failure both count down, so a single failed text still lets the
                    // dialog close.
                    messageSend()
                    LogUtils.eTag("orange", "TextMessage消息发送成功：" + v2TIMMessage.toString())
                }

                override fun onError(code: Int, desc: String?) {
                    messageSend()
                    LogUtils.eTag("orange", "TextMessage消息发送失败：$desc")
                }
            })
    }

    private fun checkSoundFile(user_id: String, greet_voice: String?) {
        LogUtils.eTag("orange", "打招呼语音：$greet_voice")
        // Takes the file name from the URL's last segment; for example, a/b/greet.mp3 gives
        // /greet.mp3, and then greet.mp3 under AUDIO_PATH.
        if (greet_voice.isNullOrEmpty()) return
        val split = greet_voice.substring(greet_voice.lastIndexOf("/"))
        if (split.isEmpty()) return
        val path = Constants.AUDIO_PATH + split.replace("/", "")
        // A file downloaded before is reused, so each greeting audio is fetched only once.
        if (FileUtils.isFileExists(path)) {
            LogUtils.eTag("orange", "文件已存在" + path)
            sendCachedSound(user_id, path)
        } else {
            LogUtils.eTag("orange", "文件不存在" + path)
            // The wait dialog is dismissed in onEnd, which closes it after both success and error.
            WaitDialog.show("")
            EasyHttp.download(appCompatActivity)
                .method(HttpMethod.GET)
                .file(File(path))
                .url(greet_voice)
                .listener(object : OnDownloadListener {
                    override fun onStart(file: File?) {
                    }

                    override fun onComplete(file: File) {
                        LogUtils.eTag("orange", "下载完成：" + file.path)
                        // Sends from the same path the download was written to.
                        sendCachedSound(user_id, path)
                    }

                    override fun onError(file: File?, e: Exception) {
                        // A failed download only logs; no voice message goes out and the count is
                        // not changed.
                        LogUtils.eTag("orange", "下载出错：" + e.message)
                    }

                    override fun onProgress(file: File?, progress: Int) {
                    }

                    override fun onEnd(file: File?) {
                        WaitDialog.dismiss()
                    }
                }).start()
        }
    }

    /** Sends the cached voice file at [path], its duration read by preparing a player on it. */
    private fun sendCachedSound(user_id: String, path: String) {
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.prepare()
            val duration = player.duration
            sendSoundMessage(user_id, path, duration)
        } catch (e: Exception) {
            LogUtils.eTag("orange", "读取语音时长出错：" + e.message)
        } finally {
            // The player is released in every case, including after a prepare error.
            player.release()
        }
    }

    private fun sendSoundMessage(user_id: String, soundPath: String, duration: Int) {
        // The duration from the player is in milliseconds and is passed as whole seconds; for
        // example, 4500 becomes 4.
        val message = V2TIMManager.getMessageManager().createSoundMessage(soundPath, duration / 1000)
        V2TIMManager.getMessageManager().sendMessage(message, user_id, null,
            0, false, null, object : V2TIMSendCallback<V2TIMMessage?> {
                override fun onProgress(progress: Int) {
                }

                // Voice results only log and never call messageSend, so the dialog closing does
                // not wait for them.
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    LogUtils.eTag("orange", "SoundMessage消息发送成功")
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.eTag("orange", "SoundMessage消息发送失败：$desc")
                }
            })
    }

    private fun messageSend() {
        // Called once per user, from a gift failure or from the text result; when it reaches zero
        // the send is finished.
        messageSendCount--
        if (messageSendCount <= 0) {
            mActionListener.invoke(1, sel_user_ids)
            dismiss()
        }
    }

    override fun show() {
        // Does nothing when the context's activity is no longer alive.
        if (!ActivityUtils.isActivityAlive(mContext)) return
        super.show()
        val m = mContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = m.defaultDisplay // 为获取屏幕宽、高
        val p = window?.attributes // 获取对话框当前的参数值
        // For example, a screen 1080 pixels wide gives 1080 × 0.88 = 950.4, so the dialog is 950
        // pixels wide.
        p?.width = (d.width * 0.88).toInt() // 宽度设置为屏幕的0.88
        p?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Applied after super.show, so the size and gravity are set on the window once the dialog
        // is showing.
        window?.setAttributes(p)
        window?.setGravity(Gravity.CENTER)
    }

    private fun giveHelloGift(user_id: String) {
        EasyHttp.post(appCompatActivity)
            .api(HelloGiftApi()
            .setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<HelloGiftApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<HelloGiftApi.Bean>?) {
                    // Text and voice start together. textItem and voiceItem are read only now, so
                    // a pick changed while the request was running is the one used.
                    sendTextMessage(user_id, textItem?.content)
                    checkSoundFile(user_id, voiceItem?.content)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed gift still counts the user as done, so the countdown can reach
                    // zero.
                    messageSend()
                }
            })
    }
}
