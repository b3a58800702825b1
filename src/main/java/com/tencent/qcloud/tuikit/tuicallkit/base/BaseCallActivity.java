/*
 * Hosts the call screen and layers gift animations and balance dialogs over it. The call view is
 * handed in through the static updateBaseView and attached to the container that initView looks up
 * on resume, so a view can be supplied before or after an instance exists; onDestroy clears these
 * statics. Event-bus observers registered in onCreate react to low balance, recharge success,
 * gift-button taps and gifts received from the peer. Gifts play one at a time from two queues:
 * addresses containing ".svga" go to the SVGA queue, and others go to a file queue whose entries
 * are downloaded, checked by MD5 and played in the AnimView. Each queue pulls its next entry when
 * an item finishes or is rejected.
 */
package com.tencent.qcloud.tuikit.tuicallkit.base;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.galnera.application.MyApplication;
import com.galnera.application.R;
import com.galnera.application.ui.index4.gift.DialogGift;
import com.galnera.application.ui.index4.gift.GiftFileBean;
import com.galnera.application.ui.index4.gift.GiftFilesDownloadViewModel;
import com.galnera.application.ui.index4.mymoney.DialogChatCharge;
import com.galnera.mylibrary.base.BaseDialogFragment;
import com.galnera.mylibrary.base.BaseViewModel;
import com.galnera.mylibrary.utils.MyUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.PopTip;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.TUICommonDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine;
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine;
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.TUILog;
import com.tencent.qcloud.tuikit.tuicallkit.utils.DeviceUtils;
import com.tencent.qcloud.tuikit.tuicallkit.view.root.BaseCallView;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney;
import com.tencent.qcloud.tuikit.tuichat.ui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.tencent.trtc.TRTCCloud;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements IAnimListener so the AnimView reports playback events here; onVideoComplete drives
 * the next queued file.
 */
public class BaseCallActivity extends AppCompatActivity implements IAnimListener {

    private static final String TAG = "BaseCallActivity";
    /**
     * Static references are shared between the live instance and static callers. mActivity
     * supplies the fragment manager in updateBaseView and is the target of finishActivity. All
     * three are nulled in onDestroy.
     */
    private static AppCompatActivity mActivity;
    private static BaseCallView      mBaseCallView;
    private static RelativeLayout    mLayoutContainer;
    private        FrameLayout beautyFragmentContainer;
    private        TRTCCloud   mTRTCCloud;
    private        Handler     mMainHandler;

    private SVGAImageView                               mSVGAImageView;
    private com.tencent.qgame.animplayer.AnimView      animView;
    private GiftFilesDownloadViewModel                 vapFilesViewModel;
    /**
     * Pending non-SVGA gifts. Element 0 is the one being checked, downloaded or played, and it is
     * removed only after play starts or it is rejected.
     */
    List<GiftFileBean>                                  playingAnimFiles     = new ArrayList<>();
    /**
     * Pending SVGA addresses. Element 0 is removed once its parse completes or fails.
     */
    private List<String>                               SVGAUrlList          = new ArrayList<>();
    private SVGAParser                                 svgaParser;
    private BaseDialogFragment                         dialogNoMoney;
    /**
     * Set once the low-balance dialog has been built; showNoMoneyDialog returns early while it is
     * true.
     */
    private Boolean                                    dialogNoMoneyIsShow  = false;

    /**
     * Stores the view even when no container exists yet, so initView can attach it on the next
     * resume; when the screen is live it replaces the container content at once. The view is first
     * detached from any former parent, because a View can have only one parent and addView would
     * throw otherwise.
     */
    public static void updateBaseView(BaseCallView view, CallingUserModel callingUserModel) {
        mBaseCallView = view;
        if (mLayoutContainer != null && mBaseCallView != null) {
            mLayoutContainer.removeAllViews();
            if (mBaseCallView.getParent() != null) {
                ((ViewGroup) mBaseCallView.getParent()).removeView(mBaseCallView);
            }
            // mActivity is non-null here whenever mLayoutContainer is, since both are set by the
            // live instance and cleared together in onDestroy.
            mBaseCallView.setFragmentManager(mActivity.getSupportFragmentManager());
            mLayoutContainer.addView(mBaseCallView);
        }

        // Saves the peer id under calling_user_id, which the gift observers read back to choose
        // the recipient and to filter incoming gifts. The id is also posted on call_price_get_v;
        // any exception here is only printed.
        if (null != callingUserModel){
            try {
                String user_id = callingUserModel.userId;
                Log.e("orange","与我进行通话的用户id："+user_id);
                MMKV.defaultMMKV().encode("calling_user_id",user_id);
                LiveEventBus.get("call_price_get_v").post(""+user_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lets code outside the activity close the call screen; it does nothing when no instance is
     * alive.
     */
    public static void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TUILog.i(TAG, "onCreate");
        DeviceUtils.setScreenLockParams(getWindow());
        // Assigned before any view is attached, so updateBaseView calls from here on can reach
        // this activity's fragment manager.
        mActivity = this;
        setContentView(R.layout.tuicalling_base_activity);

        initStatusBar();

        // FLAG_SECURE is added unless the stored windows_flag_secure is false; with no stored
        // value the default true applies, and the window cannot be captured in screenshots.
        if (MMKV.defaultMMKV().decodeBool("windows_flag_secure",true)){
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        vapFilesViewModel = new ViewModelProvider(this).get(GiftFilesDownloadViewModel.class);
        animView = findViewById(com.yanyue.kejicompany.R.id.playerView);
        initAnimView();

        mSVGAImageView = findViewById(com.galnera.mylibrary.R.id.animationView);
        // When one SVGA finishes, the view is cleared and startPlaySVGA pulls the next queued
        // address, so the queue drains one animation after another.
        mSVGAImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                mSVGAImageView.clear();
                startPlaySVGA();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });

        // The observers are bound to this activity's lifecycle, so they stop delivering once it is
        // destroyed.
        initMyLogic();
    }

    private void initMyLogic() {
        LiveEventBus.get("call_no_money", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String o) {
                LogUtils.eTag("orange", "通话界面：用户余额不足");
                showNoMoneyDialog();
            }
        });

        LiveEventBus.get("CALL_MONEY_RECHARGE_OK", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String o) {
                LogUtils.eTag("orange", "通话界面：用户余额充值成功");
                dialogNoMoney.dismiss();
            }
        });

        LiveEventBus.get("calling_view_gift", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String o) {
                LogUtils.eTag("orange", "通话界面 点击送礼物： " + o);
                // The recipient comes from the stored call peer id, not from the event payload;
                // type 2 is passed to the gift dialog.
                String user_id = MMKV.defaultMMKV().decodeString("calling_user_id");
                showGiftDialog(user_id, 2);
            }
        });

        /**
         * 接收来自聊天界面的礼物 动画显示
         */
        LiveEventBus.get("chat_detail_gift_get", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String o) {
                Log.e("orange", "SVGA 我收到的礼物：" + o);
                try {
                    // The payload is split into a list: index 0 is the sender id, index 1 the
                    // animation address and index 2 its MD5. Only gifts from the current call peer
                    // are shown. For example, a three-item list whose first item equals
                    // calling_user_id queues item 1 with MD5 item 2.
                    if (!o.isEmpty()) {
                        List<String> arr = MyUtils.stringToList(o);
                        if (!arr.isEmpty()) {
                            String user_id = MMKV.defaultMMKV().decodeString("calling_user_id");
                            if (StringUtils.equals(arr.get(0), user_id)) {
                                GiftFileBean giftFileBean = new GiftFileBean();
                                if (arr.size() > 2) {
                                    giftFileBean.setMd5(arr.get(2));
                                }
                                if (arr.size() > 1) {
                                    giftFileBean.setSpecial(arr.get(1));
                                }
                                showSVGA(giftFileBean.getSpecial(), giftFileBean.getMd5());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示礼物弹框
     */
    private void showGiftDialog(String user_id,int chat_group) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", chat_group);
        bundle.putString("user_id", user_id);
        // On code 2 the dialog returns a list ordered key, link, svga, price, md5, and missing
        // trailing items become empty strings. For example, a three-item list gives key, link and
        // svga, with price and md5 both "". Other codes are ignored.
        BaseDialogFragment dialogGift = DialogGift.Companion.newInstance(bundle).setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
            @Override
            public void result(int code, Object o) {
                try {
                    if (code == 2 && !o.toString().isEmpty()) {
                        List<String> arr = MyUtils.stringToList(o.toString());
                        String md5 = arr.size() > 4 ? arr.get(4) : "";
                        String price = arr.size() > 3 ? arr.get(3) : "";
                        String svga = arr.size() > 2 ? arr.get(2) : "";
                        String link = arr.size() > 1 ? arr.get(1) : "";
                        String key = arr.size() > 0 ? arr.get(0) : "";
                        LogUtils.eTag("orange", "通话赠送的礼物" + o.toString());
                        sendGiftMessage(key, link, svga, price, user_id,md5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ((BaseDialogFragment) dialogGift).show(getSupportFragmentManager(), "DialogGift");
    }

    /**
     * Builds a custom message with business id text_link that carries the gift name, link,
     * animation address and MD5 as JSON, with a description made of "+", the price and a suffix.
     * If a chat screen is open with this same user, the message is handed to it on
     * calling_view_gift_sender and the animation plays at once. Otherwise the IM SDK sends it
     * directly to user_id, and the toast and animation follow only on success.
     */
    private void sendGiftMessage(String giftName, String giftUrl, String svgaUrl, String giftPrice,String user_id,String md5) {

        // Checks whether a chat activity of that class is anywhere in the activity stack, not
        // whether it is in front.
        boolean isActivityAlive = ActivityUtils.isActivityExistsInStack(TUIC2CChatActivity.class);
        LogUtils.eTag("orange", "音视频通话送礼物：TUIC2CChatActivity.isActivityAlive = " + isActivityAlive);

        Gson gson = new Gson();
        CustomHelloMessage customHelloMessage = new CustomHelloMessage();
        customHelloMessage.businessID = "text_link";
        customHelloMessage.text = giftName;
        customHelloMessage.link = giftUrl;
        customHelloMessage.svga = svgaUrl;
        customHelloMessage.md5 = md5;
        String data = gson.toJson(customHelloMessage);
        String desc = "+" + giftPrice + "元";
        TUIMessageBean messageBean = ChatMessageBuilder.buildCustomMessage(data, customHelloMessage.text, customHelloMessage.text.getBytes(), desc);

        String chatting_user_id = MMKV.defaultMMKV().decodeString("chatting_user_id");
        if (isActivityAlive && StringUtils.equals(chatting_user_id, user_id)) {
            LiveEventBus.get("calling_view_gift_sender").post(messageBean);
            ToastUtils.showShort("赠送成功");
            showSVGA(svgaUrl, md5);
        } else {
            // The null group id and null offline push info make this a one-to-one message to
            // user_id; onError is empty, so a failed send shows no toast or animation.
            V2TIMManager.getMessageManager().sendMessage(messageBean.getV2TIMMessage(), user_id, null, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    ToastUtils.showShort("赠送成功");
                    showSVGA(svgaUrl, md5);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    /**
     * Routes by address: an empty address is ignored, one containing ".svga" anywhere joins the
     * SVGA queue, and anything else joins the file queue together with its MD5.
     */
    private void showSVGA(String svgaUrl, String md5) {
        if (svgaUrl.isEmpty())
            return;
        if (svgaUrl.contains(".svga")){
            SVGAUrlList.add(svgaUrl);
            startPlaySVGA();
        }else{
            GiftFileBean giftFileBean = new GiftFileBean();
            giftFileBean.setSpecial(svgaUrl);
            giftFileBean.setMd5(md5);
            playingAnimFiles.add(giftFileBean);
            playVapAnim();
        }

    }

    /**
     * Returns at once while an animation is running, because onFinished calls back here to
     * continue. The head address is decoded with a fresh parser. On success it is displayed and
     * dequeued. On a parse error or a malformed URL the head is dropped and the next one is tried,
     * so one bad address does not stall the queue.
     */
    private void startPlaySVGA() {
        if (mSVGAImageView.isAnimating())
            return;
        if (SVGAUrlList != null && SVGAUrlList.size() > 0) {
            svgaParser = new SVGAParser(BaseCallActivity.this);
            try {
                svgaParser.decodeFromURL(new URL(SVGAUrlList.get(0)), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        mSVGAImageView.setImageDrawable(drawable);
                        mSVGAImageView.startAnimation();

                        if (SVGAUrlList.size() > 0)
                            SVGAUrlList.remove(0);
                    }

                    @Override
                    public void onError() {
                        if (SVGAUrlList.size() > 0)
                            SVGAUrlList.remove(0);
                        startPlaySVGA();
                    }
                }, new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(@Nullable List<? extends File> list) {

                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (SVGAUrlList.size() > 0)
                    SVGAUrlList.remove(0);
                startPlaySVGA();
            }
        }
    }

    private void initMh() {
        beautyFragmentContainer = findViewById(R.id.beauty_fragment_container);
    }

    /**
     * On Lollipop and later, content is laid out under a transparent status bar, with a request
     * for dark status icons. On KitKat only a translucent status bar is requested.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        // Each resume re-attaches the current call view, then cancels every notification this app
        // has posted.
        super.onResume();
        TUILog.i(TAG, "onResume");
        initView();
        //清除通知
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void initView() {
        // The container is looked up and emptied here, so mLayoutContainer is set only after the
        // first resume; until then updateBaseView just stores the view.
        mLayoutContainer = findViewById(R.id.rl_container);
        mLayoutContainer.removeAllViews();
        if (mBaseCallView != null) {
            if (mBaseCallView.getParent() != null) {
                ((ViewGroup) mBaseCallView.getParent()).removeView(mBaseCallView);
            }
            mLayoutContainer.addView(mBaseCallView);
        }
    }

    @Override
    protected void onDestroy() {
        // Posts conversation_list_refresh, then detaches the call view so the destroyed layout no
        // longer holds it. It clears the static references and stops any SVGA, dropping its queued
        // addresses.
        LiveEventBus.get("conversation_list_refresh").post("");
        if (mBaseCallView != null && mBaseCallView.getParent() != null) {
            ((ViewGroup) mBaseCallView.getParent()).removeView(mBaseCallView);
        }
        mBaseCallView = null;
        mLayoutContainer = null;
        mActivity = null;
        if (null != mSVGAImageView) {
            if (mSVGAImageView.isAnimating()) {
                mSVGAImageView.stopAnimation(true);
            }
            SVGAUrlList.clear();
        }
        TUILog.i(TAG, "onDestroy");
        // The handler cleanup is wrapped so that any exception there is printed and
        // super.onDestroy still runs.
        try {
            mMainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * A dialog is built and shown only once per activity because of the flag. The
     * flag is never reset, so later low-balance events show nothing.
     */
    private void showNoMoneyDialog() {
        if (dialogNoMoneyIsShow)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        // Status 1 from the dialog opens the recharge dialog; any other status rejects the call
        // through the engine with no callback.
        dialogNoMoney = DialogNoMoney.Companion.newInstance(bundle).setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
            @Override
            public void result(int statusCode, Object o) {
                if (statusCode == 1) {
                    showChargeDialog();
                } else {
                    reject(null);
                }
            }
        });
        // Not cancelable, so the user must choose recharge or another action rather than dismiss
        // it.
        dialogNoMoney.setCancelable(false);

        // The flag is set before the is_kefu check, so for a user whose is_kefu equals 1 the
        // dialog is never shown and later events still return early.
        dialogNoMoneyIsShow = true;

        if (MyApplication.getInstance().getUser_2().getIs_kefu() != 1) {
            ((BaseDialogFragment) dialogNoMoney).show(getSupportFragmentManager(), "DialogNoMoney");

        }

    }

    /**
     * Opens the recharge dialog with type 1 and ignores its result. The low-balance dialog is
     * closed instead by the CALL_MONEY_RECHARGE_OK event.
     */
    public void showChargeDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        BaseDialogFragment dialogChatCharge = DialogChatCharge.Companion.newInstance(bundle).setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
            @Override
            public void result(int statusCode, Object o) {
            }
        });

        ((BaseDialogFragment) dialogChatCharge).show(getSupportFragmentManager(), "showChargeDialog");
    }

    /**
     * Rejects through the call engine and resets the calling status to None whether the engine
     * succeeds or fails, then forwards the outcome to the optional callback.
     */
    private void reject(TUICommonDefine.Callback callback) {
        TUICallEngine.createInstance(getApplicationContext()).reject(new TUICommonDefine.Callback() {
            @Override
            public void onSuccess() {
                TUILog.i(TAG, "reject");
                TUICallingStatusManager.sharedInstance(getApplicationContext()).updateCallStatus(TUICallDefine.Status.None);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                TUICallingStatusManager.sharedInstance(getApplicationContext()).updateCallStatus(TUICallDefine.Status.None);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Fits animations inside the view and routes their events here. Code 10010 is both the request
     * code given to downloadVapFile and the code this listener acts on; with a non-empty result it
     * reruns playVapAnim, which checks the file on disk again. Code 10086 shows a tip, drops the
     * head entry and moves on to the next.
     */
    private void initAnimView() {
        animView.setScaleType(ScaleType.FIT_CENTER);
        animView.setAnimListener(this);
        vapFilesViewModel.setRequestSucceedListener(new BaseViewModel.OnRequestSucceedListener() {
            @Override
            public void result(int code, Object o) {
                if (code == 10010) {
                    if (!o.toString().isEmpty()) {
                        playVapAnim();
                    }
                } else if (code == 10086) {
                    PopTip.show("礼物动画异常，MD5值不匹配，请稍后重试");
                    if (playingAnimFiles.size() > 0) {
                        playingAnimFiles.remove(0);
                        playVapAnim();
                    }
                }
            }
        });
    }

    /**
     * Plays the head of the file queue unless the AnimView is running; onVideoComplete calls back
     * here. The file name is the last "/" segment of the address, stored under
     * Constants.FILE_PATH. For example, "a/b/rose.mp4" gives fileName "/rose.mp4" and path
     * FILE_PATH + "/rose.mp4".
     */
    private void playVapAnim() {
        if (animView.isRunning()) {
            return;
        }

        if (playingAnimFiles.size() > 0) {
            GiftFileBean giftFileBean = this.playingAnimFiles.get(0);
            String giftSpecial = giftFileBean.getSpecial();
            String fileName = giftSpecial.substring(giftSpecial.lastIndexOf("/"));
            if (fileName.isEmpty()) {
                playingAnimFiles.remove(0);
                return;
            }

            String path = com.galnera.mylibrary.utils.Constants.FILE_PATH + "/" + fileName.replace("/", "");

            // A cached file that matches the expected MD5 plays and is dequeued. A mismatch
            // deletes the file and downloads it again with the expected MD5. The head stays queued
            // during a download so that the view model's callback can retry it.
            if (FileUtils.isFileExists(path)) {
                LogUtils.eTag("orange", "文件已存在 " + path + "; md5=" + FileUtils.getFileMD5ToString(path).toLowerCase());
                File f = new File(path);
                String md5 = FileUtils.getFileMD5ToString(f).toLowerCase();
                // Both hashes are lower-cased, so a difference only in hex letter case still
                // matches.
                if (StringUtils.equals(md5, giftFileBean.getMd5().toLowerCase())) {
                    animView.startPlay(f);
                    playingAnimFiles.remove(0);
                } else {
                    LogUtils.eTag("orange", "文件MD5不匹配 " + path);
                    FileUtils.delete(path);
                    vapFilesViewModel.downloadVapFile(10010, path, giftSpecial, giftFileBean.getMd5());
                }
            } else {
                LogUtils.eTag("orange", "文件不存在 " + path);
                // Unlike the mismatch branch, a missing file is requested with an empty MD5 rather
                // than the expected one.
                vapFilesViewModel.downloadVapFile(10010, path, giftSpecial, "");
            }
        }
    }

    @Override
    public boolean onVideoConfigReady(AnimConfig config) {
        // Accepts every parsed config, so playback always proceeds.
        return true;
    }

    @Override
    public void onVideoStart() {
        Log.i(TAG, "onVideoStart");
    }

    @Override
    public void onVideoRender(int frameIndex, AnimConfig config) {

    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
        // Chains to the next queued file once the current one ends.
        playVapAnim();
    }

    @Override
    public void onVideoDestroy() {
        Log.i(TAG, "onVideoDestroy");
    }

    @Override
    public void onFailed(int errorType, String errorMsg) {
        // Failures are only logged and playVapAnim is not called, so remaining files wait until
        // another gift is queued.
        Log.i(TAG, "onFailed errorType=" + errorType + "errorMsg=" + errorMsg);
    }

    @Override
    protected void onPause() {
        // Both players stop when the screen leaves the foreground. Entries still queued stay in
        // their lists.
        super.onPause();
        if (null != mSVGAImageView) {
            mSVGAImageView.stopAnimation(true);
        }
        if (null != animView) {
            animView.stopPlay();
        }
    }

    /**
     * Overrides without calling super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
