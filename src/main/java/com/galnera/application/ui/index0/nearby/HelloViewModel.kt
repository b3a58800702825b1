/*
 * Sends a greeting to another user through the Tencent IM SDK after a gift request succeeds.
 * Control runs from giveHelloGift to sendHelloMessage. That method loads the caller's greeting
 * entries, picks one at random, and hands it to sendHelloTextMessage, checkSoundFile or
 * checkImageFile. The two check methods keep the remote media in a local file under
 * Constants.AUDIO_PATH, download it when it is missing, and then send it as an image or sound
 * message. The gender of MyApplication's user_2 decides two things: whether verification is
 * required before the gift request, and whether a built-in text replaces the stored entries.
 */
package com.galnera.application.ui.index0.nearby

import android.media.MediaPlayer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.galnera.application.MyApplication
import com.galnera.application.ui.index0.api.HelloGiftApi
import com.galnera.application.ui.index4.authenticationcenter.AuthenticationCenterActivity
import com.galnera.application.ui.index4.zh.api.ZhaoHuListApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.Constants
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import java.io.File
import java.util.Random

open class HelloViewModel : BaseViewModel() {

    /**
     * No network call is made for a gender-0 user who has neither idcard_status nor real_status
     * equal to 1. That user gets a toast and is sent to AuthenticationCenterActivity instead.
     */
    fun giveHelloGift(user_id: String) {

        val users_2 = MyApplication.getInstance().user_2
        if(users_2.gender == 0){
            // Either status alone is enough. For example, idcard_status 1 with real_status 0
            // passes.
            if(users_2.idcard_status != 1 && users_2.real_status != 1){
                ToastUtils.showShort("请先完成实名或真人认证")
                ActivityUtils.startActivity(AuthenticationCenterActivity::class.java)
                return
            }
        }

        EasyHttp.post(this)
            .api(HelloGiftApi().setParameters(user_id))
            .request(object : HttpCallback<HttpBaseData<HelloGiftApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<HelloGiftApi.Bean>?) {
                    val bean = result?.data
                    // The listener hears result code 66 with the user id before the greeting is
                    // sent. The greeting's own outcome is not reported through this listener.
                    mOnRequestSucceedListener?.result(66, user_id)
                    sendHelloMessage(user_id, bean)
                }
            }
            )
    }

    /**
     * Requests up to 100 entries (list row 100) from ZhaoHuListApi, using the parameters "3" and
     * 1.
     */
    private fun sendHelloMessage(user_id: String, bean: HelloGiftApi.Bean?) {
        EasyHttp.post(this)
            .api(ZhaoHuListApi().setParameters("3", 1).setListRow(100))
            .request(object : HttpCallback<HttpBaseData<MutableList<ZhaoHuListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<ZhaoHuListApi.Bean>>?) {
                    var data: MutableList<ZhaoHuListApi.Bean>? = result?.data
                    val users2 = MyApplication.getInstance().user_2
                    if (users2 != null) {
                        // A gender-1 user never uses the fetched entries. One of four fixed texts
                        // is sent, even when the entry list is empty.
                        if (users2.gender == 1) {
                            val list = arrayListOf("你好", "在吗", "来聊聊", "聊聊天啊")
                            val text = list.get(Random().nextInt(list.size))
                            sendHelloTextMessage(user_id, text)
                            return
                        }
                    }

                    // A null list counts as 0. That leads to the toast and the opening of
                    // ZhSettingActivity, where the entries can be set.
                    val createTimSign: Int = data?.size ?: 0

                    if(createTimSign > 0){
                        // nextInt(size) returns 0 through size-1. With 3 entries, index 0, 1 or 2
                        // is chosen.
                        val item = data?.get(Random().nextInt(createTimSign))
                        val type = item?.type
                        // Type 0 sends content as text, 1 treats it as a sound URL, and 2 treats
                        // it as an image URL. Any other type sends nothing.
                        when (type) {
                            0 -> {
                                sendHelloTextMessage(user_id, item?.content)
                            }
                            1 -> {
                                checkSoundFile(item?.content, user_id)
                            }
                            2 -> {
                                checkImageFile(item?.content, user_id)
                            }
                        }
                    }else{
                        ToastUtils.showShort("请先设置招呼内容")
                        TUIUtils.startActivity("ZhSettingActivity", null)
                    }
                }
            })
    }

    private fun sendGiftMessage(user_id: String, bean: HelloGiftApi.Bean?) {
    }

    /**
     * Only content that is non-empty and contains "http" goes any further. Everything else returns
     * silently.
     */
    private fun checkImageFile(content: String?, user_id: String) {
        LogUtils.eTag("orange", "打招呼图片：" + content)
        if (content.isNullOrEmpty()) {
            return
        }

        if (!content.contains("http")) {
            return
        }

        // The substring starts at the last slash, so it keeps that slash, and replace strips it.
        // For example, "x/y/b.png" becomes "/b.png", and the path becomes AUDIO_PATH + "b.png".
        val filename = content!!.substring(content!!.lastIndexOf("/"))
        if (filename.isEmpty()) return
        val path = Constants.AUDIO_PATH + filename.replace("/", "")
        val file = File(path)

        // A file that already exists is sent at once. Otherwise it is downloaded to the same path
        // behind a wait dialog, so a later greeting with the same file name reuses it.
        if (FileUtils.isFileExists(path)) {
            LogUtils.eTag("orange", "文件已存在" + path)
            sendHelloImageMessage(user_id, path)
        } else {
            LogUtils.eTag("orange", "文件不存在" + path)
            WaitDialog.show("")
            EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(file)
                .url(content)
                .listener(object : OnDownloadListener {
                    override fun onStart(file: File?) {
                    }

                    override fun onProgress(file: File?, progress: Int) {
                    }

                    // A failed download is only logged, so no message is sent and the user sees
                    // nothing.
                    override fun onError(file: File?, e: Exception) {
                        LogUtils.eTag("orange", "下载出错：" + e.message)
                    }

                    override fun onComplete(file: File) {
                        LogUtils.eTag("orange", "下载完成：" + file.path)
                        sendHelloImageMessage(user_id, path)
                    }

                    // This closes the wait dialog that was shown before start().
                    override fun onEnd(file: File?) {
                        WaitDialog.dismiss()
                    }
                }).start()
        }

    }

    /**
     * Sends to user_id as a one-to-one message: no group id, default priority, onlineUserOnly set
     * to false and no offline push info. Success and failure are only logged.
     */
    private fun sendHelloImageMessage(user_id: String, path: String) {
        val imMessage = V2TIMManager.getMessageManager().createImageMessage(path)
        V2TIMManager.getMessageManager().sendMessage(
            imMessage,
            user_id,
            null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
            false,
            null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    LogUtils.eTag("orange", "SoundMessage消息发送成功")
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.eTag("orange", "SoundMessage消息发送失败：" + desc)
                }

                override fun onProgress(progress: Int) {

                }
            }
        )
    }

    /**
     * Uses the same file-name and cache rules as checkImageFile, except that content is not
     * required to contain "http".
     */
    private fun checkSoundFile(content: String?, user_id: String) {
        LogUtils.eTag("orange", "打招呼语音：" + content)
        if (content.isNullOrEmpty()) {
            return
        }
        val filename = content!!.substring(content!!.lastIndexOf("/"))
        if (filename.isEmpty()) return

        val path = Constants.AUDIO_PATH + filename.replace("/", "")
        val file = File(path)

        // The duration is read from the local file. If reading fails, the error is logged and
        // nothing is sent. The finally block releases the player in both cases.
        if (FileUtils.isFileExists(path)) {
            LogUtils.eTag("orange", "文件已存在" + path)
            // Duration is read from the cached file, so a cache hit needs no network access.
            val mediaPlayer = MediaPlayer()
            try {
                mediaPlayer.setDataSource(path)
                mediaPlayer.prepare()
                val duration = mediaPlayer.duration
                sendHelloSoundMessage(user_id, path, duration)
            } catch (e: Exception) {
                LogUtils.eTag("orange", "读取语音时长出错：" + e.message)
            } finally {
                mediaPlayer.release()
            }
        } else {
            LogUtils.eTag("orange", "文件不存在" + path)
            WaitDialog.show("")
            EasyHttp.download(this)
                .method(HttpMethod.GET)
                .file(file)
                .url(content)
                .listener(object : OnDownloadListener {
                    override fun onStart(file: File?) {
                    }

                    override fun onProgress(file: File?, progress: Int) {
                    }

                    override fun onError(file: File?, e: Exception) {
                        LogUtils.eTag("orange", "下载出错：" + e.message)
                    }

                    // The download has finished, so the duration is read here before the cached
                    // path is sent.
                    override fun onComplete(file: File) {
                        LogUtils.eTag("orange", "下载完成：" + file.path)
                        val mediaPlayer = MediaPlayer()
                        mediaPlayer.setDataSource(content)
                        mediaPlayer.prepare()
                        val duration = mediaPlayer.duration
                        sendHelloSoundMessage(user_id, path, duration)
                        mediaPlayer.release()
                    }

                    override fun onEnd(file: File?) {
                        WaitDialog.dismiss()
                    }
                }).start()
        }

    }

    /**
     * Integer division rounds down. For example, 3500 ms becomes 3 seconds, and anything under
     * 1000 ms becomes 0.
     */
    private fun sendHelloSoundMessage(user_id: String, path: String, duration: Int) {
        // duration is in milliseconds, the message takes seconds
        val imMessage =
            V2TIMManager.getMessageManager().createSoundMessage(path, duration / 1000)
        V2TIMManager.getMessageManager().sendMessage(
            imMessage,
            user_id,
            null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
            false,
            null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    LogUtils.eTag("orange", "SoundMessage消息发送成功")
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.eTag("orange", "SoundMessage消息发送失败：" + desc)
                }

                override fun onProgress(progress: Int) {

                }
            }
        )
    }

    /**
     * Null or empty text is dropped with no log. For example, a type-0 entry with empty content
     * sends nothing.
     */
    private fun sendHelloTextMessage(user_id: String, text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val imMessage = V2TIMManager.getMessageManager().createTextMessage(text)
        V2TIMManager.getMessageManager().sendMessage(
            imMessage,
            user_id,
            null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
            false,
            null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    // Only text greetings post the receiver's id to "refresh_user_is_chat". Image
                    // and sound sends do not post this event.
                    LiveEventBus.get<String>("refresh_user_is_chat").post(user_id)

                    LogUtils.eTag("orange", "TextMessage消息发送成功")
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.eTag("orange", "TextMessage消息发送失败：" + desc)
                }

                override fun onProgress(progress: Int) {

                }
            }
        )
    }


}
