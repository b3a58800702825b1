package com.galnera.application.ui.main

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.azhon.appupdate.config.Constant
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.VibrateUtils
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.index0.Index0Fragment
import com.galnera.application.ui.index0.dialog.DialogFreeDs
import com.galnera.application.ui.index0.dialog.zhaohu.DialogHomeZhaoHuNv
import com.galnera.application.ui.index1.Index1Fragment
import com.galnera.application.ui.index1.publish.PublishActivity
import com.galnera.application.ui.index3.Index3Fragment
import com.galnera.application.ui.index4.Index4Fragment
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity
import com.galnera.application.ui.index4.task.TaskActivity
import com.galnera.application.ui.index4.task.dialog.DialogQianDao
import com.galnera.application.widget.NativeTabButton
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.CustomFragmentPagerAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.style.IOSStyle
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity

import java.util.Random

import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {

    private val viewModel: MainViewModel by viewModels()

    private var index = 0 //传过来跳转的下标
    private val checkImage = intArrayOf(
        R.mipmap.home_home1, R.mipmap.home_dong1, R.mipmap.home_xiao1, R.mipmap.home_my1
    )
    private val unCheckImage = intArrayOf(
        R.mipmap.home_home0, R.mipmap.home_dong0, R.mipmap.home_xiao0, R.mipmap.home_my0
    )
    private var title: Array<String>? = null
    private var mTabButtons: Array<NativeTabButton>? = null

    /**
     * Fragment
     */
    private var mFragments: Array<Fragment>? = null
    private var adapter: CustomFragmentPagerAdapter? = null
    var pageSelected = 0

    //未读消息数：系统通知 + 会话
    var unreadMessageCount = 0L
    private var unreadMessageCountSystem = 0L
    private var unreadMessageCountUser = 0L


    override fun getLayoutRes(): Int = R.layout.activity_main

    override fun initAll() {
        KeyboardUtils.hideSoftInput(this)
        index = intent?.getIntExtra("index", 0) ?: 0
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)

        title = arrayOf(
            getString(R.string.main_tab0),
            getString(R.string.main_tab1),
            getString(R.string.main_tab3),
            getString(R.string.main_tab4)
        )
        initTab()
        initFragment()
        setFragmentShow(index)
        registerMessageUnreadListener()
        initCallingListener()
    }

    override fun setListener() {
        //发布
        floatingActionButton.setOnClickListener {
            if (sp_main.currentItem==1){
                this.startActivity<PublishActivity>()
            }
        }
        floatingActionButton.postDelayed({
            openAppLess3s = false
        }, 3333)
    }

    override fun processLogic() {
        viewModel.requestDaShanNum()
        viewModel.requestBeautyKey()
        viewModel.sysMessageNum.observe(this, Observer {
            unreadMessageCountSystem = (it?.totalnum ?: 0).toLong()
            unreadMessageCount = unreadMessageCountSystem + unreadMessageCountUser
            if (unreadMessageCount > 0) {
                msg_total_unread3.visibility = View.VISIBLE
            } else {
                msg_total_unread3.visibility = View.GONE
            }
            var text = "$unreadMessageCount"
            if (unreadMessageCount > 99) {
                text = "99+"
            }
            msg_total_unread3.text = text
        })
        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                233 -> {
                    if (ActivityUtils.isActivityAlive(mContext)) {
                        showSignDialog()
                    }
                }
            }
        }
        viewModel.versionData.observe(this, Observer {
            //清除旧的安装包
            try {
                val path = String.format(
                    Constant.APK_PATH, application.packageName
                )
                FileUtils.deleteAllInDir(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val manager = DownloadManager.Builder(this)
            manager.apkUrl(it?.apk_url ?: "")
            manager.apkName((it?.apk_name ?: "") + ".apk")
            manager.smallIcon(R.mipmap.ic_launcher)
            manager.apkVersionCode(it?.version_code ?: 1)
            manager.apkVersionName(it?.apk_name ?: "")
            manager.apkDescription(it?.apk_desc ?: "")
            manager.forcedUpgrade(it != null && it.is_force == 1)
            manager.build().download()
        })
    }

    private fun showSignDialog() {
        if (!TimeUtils.isToday(MyApplication.getInstance().signTime)) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (MyApplication.getInstance().hasToken()) {
                    MyApplication.getInstance()
                        .resetMyDaShanTimes()
                    if (ActivityUtils.isActivityAlive(mContext)) {
                        showQianDaoDialog()
                    }
                }
            }, 1000)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if (ActivityUtils.isActivityAlive(mContext)) {
                    showDaShanDialog()
                }
            }, (Random().nextInt(6000)).toLong())
        }
    }

    private fun showQianDaoDialog() {
        val bundle = Bundle()
        bundle.putSerializable("type", 2)
        val dialog = DialogQianDao.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    when (type) {
                        0 -> {
                            MyApplication.getInstance().setSignTime()
                            showDaShanDialog()
                        }
                        1 -> {
                            MyApplication.getInstance().setSignTime()
                            showQianDaoOKDialog(result.toString())
                        }
                        2 -> {
                            showDaShanDialog()
                            MyApplication.getInstance().setSignTime()
                            startActivity<TaskActivity>()
                        }
                    }
                }
            })
        dialog?.setCancelable(false)
        try {
            if (!supportFragmentManager.isDestroyed) {
                dialog?.show(supportFragmentManager, "DialogQianDao")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun showQianDaoOKDialog(text: String) {
        val signedInDialog = CustomDialog.build()
            .setMaskColor(Color.parseColor("#45000000"))
            .setCustomView(object : OnBindView<CustomDialog?>(R.layout.dialog_dialy_qian_dao_ok) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val tv_number = v?.findViewById<TextView>(R.id.tv_number)
                    val iv_close = v?.findViewById<ImageView>(R.id.iv_close)
                    val tv_more = v?.findViewById<SleTextButton>(R.id.tv_more)
                    tv_number?.text = "x$text"
                    iv_close?.setOnClickListener { v: View? ->
                        showDaShanDialog()
                        dialog?.dismiss()
                    }
                    tv_more?.setOnClickListener { v: View? ->
                        showDaShanDialog()
                        startActivity<TaskActivity>()
                        dialog?.dismiss()
                    }
                }
            })
        signedInDialog.show()
    }

    internal fun showDaShanDialog() {
        if (MyApplication.getInstance().daShanAllNumber - MyApplication.getInstance().myDaShanTimes > 0) {
            if (MyApplication.getInstance().user_2.gender == 1) {
                showDaShanDialogNan()
            } else {
                showDaShanDialogNv()
            }
        }
    }

    private fun showDaShanDialogNan() {
        if (ActivityUtils.isActivityAlive(mContext)) {
            val ds = DialogFreeDs(
                mContext, this
            ) { type, data ->
                when (type) {
                    0 -> {
                        MyApplication.getInstance().setMyDaShanTimes()
                    }
                    1 -> {
                        MyApplication.getInstance().setMyDaShanTimes()
                    }
                }
            }
            ds.setCancelable(false)
            ds.show()
        }
    }

    private fun showDaShanDialogNv() {
        if (ActivityUtils.isActivityAlive(mContext)) {
            val nv = DialogHomeZhaoHuNv(
                mContext, this
            ) { type, data ->
                when (type) {
                    0 -> {
                        MyApplication.getInstance().setMyDaShanTimes()
                    }
                    1 -> {
                        MyApplication.getInstance().setMyDaShanTimes()
                    }
                }
            }
            nv.setCancelable(false)
            nv.show()
        }
    }

    private fun initTab() {
        mTabButtons = arrayOf(
            tab0,
            tab1,
            tab3,
            tab4
        )
        for (i in mTabButtons!!.indices) {
            mTabButtons!![i].setTitle(title!![i])
            mTabButtons!![i].setIndex(i)
            mTabButtons!![i].setSelectedImage(resources.getDrawable(checkImage[i]))
            mTabButtons!![i].setUnselectedImage(resources.getDrawable(unCheckImage[i]))
        }
    }

    private fun initFragment() {
        mFragments = arrayOf(
            Index0Fragment(),
            Index1Fragment(),
            Index3Fragment(),
            Index4Fragment()
        )

        adapter = CustomFragmentPagerAdapter(
            mFragments!!, supportFragmentManager
        )
        sp_main.adapter = adapter
        sp_main.offscreenPageLimit = mFragments?.size ?: 0
        sp_main.setScroll(false)

        sp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                pageSelected = position
                for (button in mTabButtons!!) {
                    button.setSelectedButton(false)
                }
                mTabButtons!![position].setSelectedButton(true)

                //只有动态页显示发布按钮
                when (position) {
                    0 -> {
                        floatingActionButton.visibility = View.GONE
                    }
                    1 -> {
                        floatingActionButton.visibility = View.VISIBLE
                        floatingActionButton.setImageResource(R.mipmap.dong_fa)
                    }
                    2 -> {
                        floatingActionButton.visibility = View.GONE
                    }
                    3 -> {
                        floatingActionButton.visibility = View.GONE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun setFragmentShow(index: Int) {
        sp_main.setCurrentItem(index, false)
        for (button in mTabButtons!!) {
            button.setSelectedButton(false)
        }
        mTabButtons!![index].setSelectedButton(true)
    }

    override fun onBackPressed() {
        if (sp_main.currentItem == 0) {
            ClickUtils.back2HomeFriendly("再按一次退出")
        } else {
            setFragmentShow(0)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.requestNum()
    }

    private var app_is_foreground = true

    //监听会话的变化
    private val unreadListener: V2TIMConversationListener =
        object : V2TIMConversationListener() {
            /**
             * 总未读数发生变化
             *
             * @param totalUnreadCount 当前总未读数
             */
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                unreadMessageCountUser = totalUnreadCount
                unreadMessageCount = unreadMessageCountSystem + unreadMessageCountUser
                if (unreadMessageCount > 0) {
                    msg_total_unread3.visibility = View.VISIBLE
                } else {
                    msg_total_unread3.visibility = View.GONE
                }
                var text = "$unreadMessageCount"
                if (unreadMessageCount > 99) {
                    text = "99+"
                }
                msg_total_unread3.text = text
            }

            /**
             * 会话发生变化，提示新消息
             *
             * @param conversationList 发生变化的会话列表
             */
            override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {

                if (!MMKV.defaultMMKV().decodeBool("message_remind", true)) {
                    return
                }
                val msg = conversationList?.get(0)?.lastMessage
                if (msg != null && msg.isSelf) return
                var title: String? = msg?.nickName
                if (title.isNullOrEmpty()) {
                    title = msg?.userID ?: "新消息"
                }
                val content =
                    convertTIMMessage(msg, msg?.elemType ?: -1)
                if (app_is_foreground) {
                    try {
                        if (ActivityUtils.getTopActivity().toString().contains("TUIC2CChatActivity")) {
                           return
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    try {
                        if (ActivityUtils.getTopActivity().toString().contains("BaseCallActivity")){
                            return
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    if (openAppLess3s) return
                    if (sp_main.currentItem == 2) return
                    if (msg != null && msg.isRead()) return
                    val message_vibrationBoolean =
                            MMKV.defaultMMKV().decodeBool("message_vibration", true)
                    val dialog = PopNotification.build(IOSStyle())
                        .setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT).setCustomView(
                            object :
                                OnBindView<PopNotification>(R.layout.layout_pop_message_notification) {
                                override fun onBind(dialog: PopNotification?, v: View?) {
                                    val rl = v?.findViewById<LinearLayout>(R.id.ll_pop_message)
                                    val riv =
                                        v?.findViewById<RoundedImageView>(R.id.riv)
                                    val tv_nickname =
                                        v?.findViewById<TextView>(R.id.tv_nickname)
                                    val tv_content =
                                        v?.findViewById<TextView>(R.id.tv_content)
                                    ImageLoader.loadHead(
                                        applicationContext,
                                        riv!!,
                                        msg?.faceUrl ?: ""
                                    )
                                    tv_nickname?.text = title
                                    tv_content?.text = content
                                    rl?.setOnClickListener {
                                        unreadMessageCount = 0
                                        TUIUtils.startChat(msg?.userID, title, 1)
                                    }
                                }
                            }
                        )
                    if (unreadMessageCount > 0) {
                        if (message_vibrationBoolean) VibrateUtils.vibrate(500)
                        dialog.showLong()
                    }
                } else {
                    val channelConfig = NotificationUtils.ChannelConfig(
                        "message_notifications", "新消息通知", NotificationManager.IMPORTANCE_DEFAULT
                    )
                    val id = msg?.userID ?: "2023"
                    NotificationUtils.notify(id.toInt(), channelConfig) { nm ->
                        var itt = Intent(this@MainActivity, TUIC2CChatActivity::class.java)
                        itt.putExtra("chatId", msg?.userID ?: "2023")
                        itt.putExtra("chatName", title)
                        itt.putExtra("chatType", 1)
                        nm.setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setContentIntent(
                                PendingIntent.getActivity(
                                    MyApplication.getContext(),0,itt,
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE
                                    else PendingIntent.FLAG_UPDATE_CURRENT)
                            )
                            .setChannelId("message")
                            .setAutoCancel(true)
                    }
                }
                super.onConversationChanged(conversationList)
            }
        }

    private fun registerMessageUnreadListener() {
        V2TIMManager.getConversationManager().addConversationListener(unreadListener)
        V2TIMManager.getConversationManager()
            .getTotalUnreadMessageCount(object : V2TIMValueCallback<Long?> {
                override fun onSuccess(v: Long?) {
                    unreadListener.onTotalUnreadMessageCountChanged(v ?: 0)
                }

                override fun onError(code: Int, desc: String) {}
            })
    }

    //App打开3秒内不弹出新消息提示
    private var openAppLess3s = true

    //消息类型转换为提示文字
    private fun convertTIMMessage(msg: V2TIMMessage?, type: Int): String {
        var tip = "有新消息"
        when (type) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> tip = msg?.textElem?.text ?: "有新消息"
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> tip = "[图片]"
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> tip = "[语音]"
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> tip = "[视频]"
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> tip = "[文件]"
            V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> tip = "[位置]"
            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> tip = "[表情]"
            else -> {}
        }
        return tip
    }

    //用户余额不足弹窗去充值
    private fun showNoMoneyDialog() {
        val bundle = Bundle()
        bundle.putInt("type", 1)
        val dialog = DialogNoMoney.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    if (type == 1) {
                        startActivity<MyMoneyActivity>()
                    }
                }
            })
        dialog.show(supportFragmentManager, "DialogNoMoney")
        TUICallEngine.createInstance(MyApplication.getContext()).hangup(null)
    }

    private var call_type = "Audio"
    private var call_user_id = ""
    private fun initCallingListener() {
        LiveEventBus //查询通话价格
            .get("call_price_get", String::class.java)
            .observe(this, Observer<String> { user_id ->
                viewModel.requestChatPrice(call_type, user_id, 1)
            })
        LiveEventBus //查询视频通话价格
            .get("call_price_get_v", String::class.java)
            .observe(this, Observer<String> { user_id ->
                viewModel.requestChatPrice(call_type, user_id, 2)
            })
        LiveEventBus //通话接通
            .get("call_begin", String::class.java)
            .observe(this, Observer<String> { type ->
                LogUtils.eTag("orange", "Call 通话接通 通话类型 = $type")
                call_type = type
                MyApplication.getInstance().callRequestId =
                    TimeUtils.getNowMills().toString()
            })
        LiveEventBus //用户加入通话，开始扣费
            .get("call_user_join", String::class.java)
            .observe(this, Observer<String> { user_id ->
                LogUtils.eTag("orange", "Call 用户加入通话 用户ID = $user_id")
                call_user_id = user_id
                Handler(Looper.getMainLooper()).postDelayed({
                    if (call_type == "Audio") {
                        viewModel.requestAudioCharging(call_user_id)
                    } else if (call_type == "Video") {
                        viewModel.requestVideoCharging(call_user_id)
                    }
                }, 1000)
            })
        LiveEventBus //扣费一次
            .get("call_deduct_once", String::class.java)
            .observe(this, Observer<String> { state ->
                LogUtils.eTag("orange", "Call 扣费一次 = $state")
                if (call_type == "Audio") {
                    viewModel.requestAudioCharging(call_user_id)
                } else if (call_type == "Video") {
                    viewModel.requestVideoCharging(call_user_id)
                }
            })
        LiveEventBus //通话结束
            .get("call_end", String::class.java)
            .observe(this, Observer<String> {
                LogUtils.eTag("orange", "Call 通话结束 = $it")
                TUICallKit.createInstance(mContext).setCallingBell("")
            })
        LiveEventBus //美颜设置
            .get("call_beauty", String::class.java)
            .observe(this, Observer<String> { user_id ->
                LogUtils.eTag("orange", "Call 美颜设置 user_id = $user_id")
            })
        LiveEventBus //App前后台状态
            .get("user_online_status", Boolean::class.java)
            .observe(this, Observer<Boolean> { user_status ->
                LogUtils.eTag("orange", "App前后台运行状态 = $user_status")
                app_is_foreground = user_status
            })
        LiveEventBus //用户余额不足
            .get("call_no_money", String::class.java)
            .observe(this, Observer<String> { state ->
                LogUtils.eTag("orange", "用户余额不足 = $state")
            })
    }

    override fun onDestroy() {
        TUICallEngine.createInstance(MyApplication.getContext()).hangup(null)
        LogUtils.eTag("orange", "主页面已被销毁")
        super.onDestroy()
    }
}
