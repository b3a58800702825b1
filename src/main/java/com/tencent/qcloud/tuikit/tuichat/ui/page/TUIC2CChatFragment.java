/*
 * Runs a one-to-one chat page: it reads a ChatInfo from the fragment arguments, connects the chat
 * view to a presenter, and fills two custom top bars in the host activity with the partner's
 * profile. Partner data comes from the TUIC2CChatViewModel LiveData, and the observer of that
 * LiveData fills the bars. LiveEventBus events from the input bar, the call screen and the message
 * list start photo picking, gift dialogs, calls and gift animations. Gift animations wait in two
 * first-in-first-out lists, one for SVGA URLs and one for VAP files. Each finished animation
 * starts the next one, and an empty list triggers a fresh partner-info request. Outgoing text and
 * image messages from gender-1 non-staff senders are charged over HTTP before they reach the
 * presenter.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.freddy.silhouette.widget.button.SleTextButton;
import com.freddy.silhouette.widget.layout.SleLinearLayout;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galnera.application.MyApplication;
import com.galnera.application.ui.index4.gift.DialogGift;
import com.galnera.application.ui.index4.gift.GiftFileBean;
import com.galnera.application.ui.index4.gift.GiftFilesDownloadViewModel;
import com.galnera.application.ui.index4.personalcenter.PersonDynamicAdapter;
import com.galnera.application.ui.index4.personalcenter.dialog.DialogMoreAction;
import com.galnera.application.ui.main.UserBean;
import com.galnera.application.utils.VisibleAnimationUtil;
import com.galnera.mylibrary.base.BaseDialogFragment;
import com.galnera.mylibrary.base.BaseViewModel;
import com.galnera.mylibrary.net.model.HttpBaseData;
import com.galnera.mylibrary.utils.Constants;
import com.galnera.mylibrary.utils.ImageLoader;
import com.galnera.mylibrary.utils.MyUtils;
import com.galnera.mylibrary.widget.dialog.DialogCommon;
import com.galnera.mylibrary.widget.dialog.DialogCommonBean;
import com.galnera.mylibrary.widget.pictureselector.GlideEngine;
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine;
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.PopTip;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.MediaUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.FileUtil;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuicallkit.base.BaseCallActivity;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.api.TextChargingApi;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomHelloMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomTipsMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.dialog.qinmi.DialogQinMiDu;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.myinputmore.MyInputMoreFragment;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements IAnimListener so that AnimView reports VAP playback events here; onVideoComplete is
 * what moves the VAP queue forward.
 */
public class TUIC2CChatFragment extends TUIBaseChatFragment implements IAnimListener {
    private static final String TAG = "TUIC2CChatFragment";

    /**
     * Is a ChargingPresenter once setPresenter has run, whatever instance was passed in; it is
     * null before that, and initView depends on it.
     */
    private C2CChatPresenter presenter;

    /**
     * Holds the partner's UserBean LiveData and reports follow (code 1) and chat-unlock (code 10)
     * results to the listener set in onActivityCreated.
     */
    private TUIC2CChatViewModel viewModel;
    /**
     * Downloads VAP gift files and reports code 10010 when a download is done or 10086 when the
     * MD5 does not match.
     */
    private GiftFilesDownloadViewModel vapFilesViewModel;

    private ImageView ivBack;
    private ImageView ivBack2;
    private ImageView ivClose2;

    private ImageView ivMore;

    private RecyclerView recyclerView;
    private ImageView riv;
    private ImageView riv_left;
    private ImageView riv_left_new;
    private ImageView riv_right;
    private ImageView riv_right_new;
    private ImageView iv_vip;
    private ImageView iv_real_person;
    private ImageView iv_play_status;
    private TextView tv_desc;
    private TextView tv_content;
    private TextView tv_qmd;
    private TextView tv_qmd_new;
    private TextView tv_audio_time;

    private LinearLayout ll_topbar_container;
    private LinearLayout ll_topbar_container_new;
    private LinearLayout ll_qi_mi_du;
    private LinearLayout ll_qi_mi_du_new;

    /**
     * The SVGA and VAP views are looked up in the host activity's layout, not in this fragment's
     * view.
     */
    private SVGAImageView mSVGAImageView;
    private AnimView animView;
    private SVGAParser svgaParser;

    /**
     * First-in-first-out queue of non-SVGA gift animations. The head is removed when its file
     * starts playing or when its download fails the MD5 check.
     */
    List<GiftFileBean> playingAnimFiles = new ArrayList<>();
    /**
     * First-in-first-out queue of SVGA URLs. The head is removed once it has been decoded or has
     * failed, not when its playback ends.
     */
    private List<String> SVGAUrlList = new ArrayList<>();
    private PersonDynamicAdapter dynamicAdapter;
    /**
     * One MediaPlayer is reused for the partner's voice intro; loadPlayer resets it before each
     * new source.
     */
    private MediaPlayer player = new MediaPlayer();

    private SleTextButton btn_add_friend;
    private SleTextButton btn_more;
    private SleLinearLayout ll_voice;
    private SleLinearLayout ll_chat_unlock;

    private SleTextButton btn_unlock_chat;
    private TextView tv_unlock_price;

    /**
     * Created inside onPrepared, so it stays null until the first voice intro has been prepared;
     * every null check before cancel relies on this.
     */
    private CountDownTimer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TUIChatLog.i(TAG, "oncreate view " + this);
        // Both ViewModels are scoped to this fragment, so they live as long as the fragment does.
        viewModel = new ViewModelProvider(this).get(TUIC2CChatViewModel.class);
        vapFilesViewModel = new ViewModelProvider(this).get(GiftFilesDownloadViewModel.class);
        // The base view is built first so that it can be returned even when the arguments are
        // missing.
        baseView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, or without a ChatInfo in them, the base view is returned without
        // calling initView.
        if (bundle == null) {
            return baseView;
        }

        chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (chatInfo == null) {
            return baseView;
        }

        initView();

        return baseView;
    }

    @Override
    protected void initView() {
        // The base class builds chatView, which the steps below then wire to the presenter and
        // ChatInfo.
        super.initView();

        // Any exception while wiring, such as presenter still being null because setPresenter has
        // not run, closes the host activity instead of leaving the chat half set up.
        try {
            chatView.setPresenter(presenter);
            presenter.setChatInfo(chatInfo);
            presenter.setTypingListener(chatView.mTypingListener);
            chatView.setChatInfo(chatInfo);

            // Stores the open partner's id in MMKV under chatting_user_id.
            MMKV.defaultMMKV().encode("chatting_user_id", chatInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
            ActivityUtils.finishActivity(requireActivity(), true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // already_chat_ids is a comma-joined record of every partner this page has opened. For
        // example, stored "a,b" with partner "c" gives an empty list2 and stores "a,b,c", while
        // partner "b" gives list2 ["b"] and leaves the record unchanged.
        String already_chat_ids = MMKV.defaultMMKV().decodeString("already_chat_ids", "");
        List<String> list = MyUtils.stringToList(already_chat_ids);
        // An empty list2 marks the first visit to this partner. The user-info observer reads it,
        // and its first-visit block adds the id so that block runs only once per fragment.
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (StringUtils.equals(list.get(i), chatInfo.getId())) {
                list2.add(list.get(i));
            }
        }

        // With nothing stored yet, the partner id alone becomes the record and no comma is added.
        if (already_chat_ids.isEmpty()) {
            MMKV.defaultMMKV().encode("already_chat_ids", chatInfo.getId());
        } else {
            if (list2.isEmpty()) {
                already_chat_ids = already_chat_ids + "," + chatInfo.getId();
                MMKV.defaultMMKV().encode("already_chat_ids", already_chat_ids);
            }
        }

        // The views are looked up before the user-info request and the observer are set up, so the
        // observer never sees unassigned fields.
        initCustomTopbar();
        initCustomTopbarRecentNews();

        // Requests the partner's profile; the answer arrives through getUserBean_2 and the
        // observer below.
        viewModel.getOtherUserInfo(chatInfo.getId());

        // initAnimView needs animView to be assigned, so this lookup has to come first.
        animView = requireActivity().findViewById(com.yanyue.kejicompany.R.id.playerView);
        initAnimView();

        mSVGAImageView = (SVGAImageView) requireActivity().findViewById(com.galnera.application.R.id.mSVGAImageView);
        // onFinished chains playback: it clears the finished drawable and calls startPlaySVGA,
        // which decodes the next queued URL or refreshes the partner info when the queue is empty.
        mSVGAImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                mSVGAImageView.clear();
                startPlaySVGA();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });

        // Posted by failed charge requests in sendFileMessage and ChargingPresenter; it adds a
        // local low-balance tip to the conversation.
        LiveEventBus.get("chat_detail_no_money", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                Log.e("orange", "发送消息时 余额不足：" + message);
                insertTipsChargeMessage();
            }
        });

        // The payload is split by MyUtils.stringToList into item 0, an id compared with the open
        // partner, item 1, the animation URL, and item 2, its MD5. Gifts for other conversations
        // are ignored.
        LiveEventBus.get("chat_detail_gift_get", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                Log.e("orange", "SVGA 我收到的礼物：" + message);
                try {
                    // A null or malformed payload throws inside this try block and is only
                    // printed, so nothing plays.
                    if (!message.isEmpty()) {
                        List<String> list = MyUtils.stringToList(message);
                        if (!list.isEmpty()) {
                            if (StringUtils.equals(list.get(0), chatInfo.getId())) {
                                GiftFileBean giftFileBean = new GiftFileBean();
                                if (list.size() > 2) giftFileBean.setMd5(list.get(2));
                                if (list.size() > 1) giftFileBean.setSpecial(list.get(1));

                                showSVGA(giftFileBean.getSpecial(), giftFileBean.getMd5());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping a gift in the history stops whatever is playing and empties both queues, so the
        // tapped gift plays immediately. Unlike the received-gift event, there is no partner-id
        // check here.
        LiveEventBus.get("chat_detail_gift_tapped", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                Log.e("orange", "SVGA 点击消息历史中礼物：" + message);

                if (mSVGAImageView != null) {
                    if (mSVGAImageView.isAnimating()) {
                        mSVGAImageView.stopAnimation(true);
                    }
                    SVGAUrlList.clear();
                }
                if (animView != null) {
                    if (animView.isRunning()) {
                        animView.stopPlay();
                    }
                    playingAnimFiles.clear();
                }

                // Uses the same item layout as chat_detail_gift_get, but item 0 is not checked.
                try {
                    if (!message.isEmpty()) {
                        List<String> list = MyUtils.stringToList(message);
                        if (!list.isEmpty()) {
                            GiftFileBean giftFileBean = new GiftFileBean();
                            if (list.size() > 2) giftFileBean.setMd5(list.get(2));
                            if (list.size() > 1) giftFileBean.setSpecial(list.get(1));

                            showSVGA(giftFileBean.getSpecial(), giftFileBean.getMd5());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A gift message built on the call screen is sent through the presenter. Because it is a
        // ChargingPresenter, only a text element would be charged.
        LiveEventBus.get("calling_view_gift_sender", TUIMessageBean.class).observe(this, new Observer<TUIMessageBean>() {
            @Override
            public void onChanged(@Nullable TUIMessageBean message) {
                LogUtils.eTag("orange", "通话 礼物发送方： " + message.toString());
                presenter.sendMessage(message, false, new IUIKitCallback<TUIMessageBean>() {
                    @Override
                    public void onSuccess(TUIMessageBean data) {
                        super.onSuccess(data);
                    }
                });
            }
        });

        // The input bar's photo action opens the single-image picker, which returns through
        // onActivityResult with code 1012.
        LiveEventBus.get("chat_input_view_photo", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                LogUtils.eTag("orange", "聊天底部输入框 照片：" + s);
                pictureSelector();
            }
        });
        // Type 2 opens DialogGift; a result with code 2 from that dialog becomes a gift message in
        // showGiftDialog.
        LiveEventBus.get("chat_input_view_gift", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                LogUtils.eTag("orange", "聊天底部输入框 礼物：" + s);
                showGiftDialog(chatInfo, 2);
            }
        });
        LiveEventBus.get("chat_input_view_call", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                LogUtils.eTag("orange", "聊天底部输入框 语音：" + s);
                // getValue() is null until the first user-info response arrives; until then the
                // paid-call dialog is shown. Users with is_kefu == 1 are called directly; everyone
                // else gets the paid-call dialog first.
                if (viewModel.getUserBean_2().getValue() != null && viewModel.getUserBean_2().getValue().getIs_kefu() == 1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userIDs", new String[]{chatInfo.getId()});
                    map.put("type", "audio");
                    TUICore.callService("TUICallingService", "call", map);
                } else {
                    showAudioCallDialog(chatInfo);
                }
            }
        });
        LiveEventBus.get("chat_input_view_video", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                LogUtils.eTag("orange", "聊天底部输入框 视频：" + s);
                // Follows the same rule as the voice-call event above, but places a video call or
                // shows the video-call dialog.
                if (viewModel.getUserBean_2().getValue() != null && viewModel.getUserBean_2().getValue().getIs_kefu() == 1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("userIDs", new String[]{chatInfo.getId()});
                    map.put("type", "video");
                    TUICore.callService("TUICallingService", "call", map);
                } else {
                    showVideoCallDialog(chatInfo);
                }
            }
        });

        // Sending a gift from the call screen stops the chat page's SVGA animation and drops its
        // queue, so nothing builds up to play behind the call.
        LiveEventBus.get("calling_view_gift", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                LogUtils.eTag("orange", "通话界面 点击送礼物： " + s);

                if (mSVGAImageView != null) {
                    if (mSVGAImageView.isAnimating()) {
                        mSVGAImageView.stopAnimation(true);
                    }
                    SVGAUrlList.clear();
                }
            }
        });

        // Bound to the activity's lifecycle. It fires after every getOtherUserInfo response, and
        // those come from onResume and from each emptied animation queue, so this body runs many
        // times. Only the list2-guarded block is limited to once.
        viewModel.getUserBean_2().observe(requireActivity(), new Observer<UserBean>() {
            @Override
            public void onChanged(UserBean userBean) {

                // A one-shot flag: when set, the gift dialog opens on the next profile update and
                // the flag is cleared. The key includes a trailing space, so writers must use
                // exactly the same string.
                if (MMKV.defaultMMKV().decodeBool("open_chat_show_gift ", false)) {
                    showGiftDialog(chatInfo, 2);
                    MMKV.defaultMMKV().encode("open_chat_show_gift ", false);
                }

                String myAvatarUrl = new MyApplication().getUser_2().getAvatar();

                // Avatars, nickname, bio and the qinmi_sum value are refreshed on every emission,
                // unlike the first-visit block below.
                ImageLoader.loadHead(baseView.getContext(), riv_left, userBean.getAvatar());
                ImageLoader.loadHead(baseView.getContext(), riv_left_new, userBean.getAvatar());
                ImageLoader.loadHead(baseView.getContext(), riv_right, myAvatarUrl);
                ImageLoader.loadHead(baseView.getContext(), riv_right_new, myAvatarUrl);

                ImageLoader.loadHead(baseView.getContext(), riv, userBean.getAvatar());
                tv_desc.setText(userBean.getNickname());
                tv_content.setText(userBean.getBio());
                tv_qmd.setText(userBean.getQinmi_sum());
                tv_qmd_new.setText(userBean.getQinmi_sum());

                UserBean myInfo = MyApplication.getInstance().getUser_2();
                // The unlock bar is shown only when the current user has gender 1, is not VIP, the
                // partner's is_chat_unlock is 0, and the partner's is_kefu is not 1. Every other
                // combination hides it.
                if (myInfo.getGender() == 1 && myInfo.getIs_vip() != 1 && userBean.getIs_chat_unlock() == 0 && userBean.getIs_kefu() != 1) {
                    ll_chat_unlock.setVisibility(View.VISIBLE);

                    tv_unlock_price.setText(userBean.getUnlock_chat_gold() + "金币即可解锁聊天");
                } else {
                    ll_chat_unlock.setVisibility(View.GONE);
                }

                // Runs once per fragment, on the first visit to this partner and only when the
                // partner's is_kefu is not 1. Adding the id to list2 blocks later emissions from
                // running it again.
                if (list2.size() <= 0 && userBean.getIs_kefu() != 1) {
                    list2.add(chatInfo.getId());

                    // 延迟1.5秒后切换为最近动态顶栏
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ll_topbar_container.setVisibility(View.GONE);
                            VisibleAnimationUtil.with().topMoveToViewLocation(ll_topbar_container_new, 500);
                        }
                    }, 1500);

                    // Because this block runs only once, the grid layout and the spacing
                    // decoration (4 columns, 8 dp gaps) are added a single time. An empty image
                    // list leaves the recycler view without an adapter.
                    List<UserBean.DongtaiImageBean> dongtaiImageList = userBean.getDongtai_image();
                    if (dongtaiImageList.size() > 0) {
                        dynamicAdapter.setList(dongtaiImageList);

                        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
                        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(requireActivity(), 8), false));
                        recyclerView.setAdapter(dynamicAdapter);
                    }

                    if (userBean.getIs_vip() == 1) {
                        iv_vip.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip.setVisibility(View.GONE);
                    }

                    if (userBean.getReal_status() == 1) {
                        iv_real_person.setVisibility(View.VISIBLE);
                    } else {
                        iv_real_person.setVisibility(View.GONE);
                    }

                    if (userBean.getIs_follow() == 0) {
                        btn_add_friend.setVisibility(View.VISIBLE);
                    } else {
                        btn_add_friend.setVisibility(View.GONE);
                    }
                    // A null audio_bio leaves ll_voice in whatever visibility it already had; an
                    // empty string hides it.
                    if (userBean.getAudio_bio() != null) {
                        if (userBean.getAudio_bio().isEmpty()) {
                            ll_voice.setVisibility(View.GONE);
                        } else {
                            ll_voice.setVisibility(View.VISIBLE);
                            // An IOException from setDataSource is rethrown unchecked here, inside
                            // the LiveData callback.
                            try {
                                loadPlayer(userBean.getAudio_bio());
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                    // These tips are inserted locally into the conversation only, on the first
                    // visit. The VIP tip is also limited to once a day by insertTipsVipMessage.
                    if (userBean.getReal_status() == 1) {
                        insertTipsTextMessage("对方已通过真人认证，可以放心交友");
                    }
                    if (MyApplication.getInstance().getUser_2().getIs_vip() != 1) {
                        insertTipsVipMessage();
                    }

                    riv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("chatId", chatInfo.getId());
                            TUICore.startActivity("PersonalCenterActivity", bundle);
                        }
                    });

                    btn_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", chatInfo.getId());
                            TUICore.startActivity("UserDynamicActivity", bundle);
                        }
                    });

                    // For a non-VIP user, showGiftDialog with type 4 calls follow directly, so
                    // both branches end in viewModel.follow(1, partnerId, "", ""). The button is
                    // hidden when result code 1 arrives.
                    btn_add_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MyApplication.getInstance().getUser_2().getIs_vip() != 1) {
                                showGiftDialog(chatInfo, 4);
                            } else {
                                viewModel.follow(1, chatInfo.getId(), "", "");
                            }
                        }
                    });
                }
            }
        });
        // Request codes other than 1 and 10 are ignored.
        viewModel.setRequestSucceedListener(new BaseViewModel.OnRequestSucceedListener() {
            @Override
            public void result(int requestWhat, Object data) {
                switch (requestWhat) {
                    // 关注成功
                    case 1:
                        btn_add_friend.setVisibility(View.GONE);
                        break;

                    // 解锁聊天成功
                    case 10:
                        ll_chat_unlock.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /** 顶部亲密度栏 */
    private void initCustomTopbar() {
        // All of these views belong to the host activity's layout, so this has to run after the
        // activity has inflated its content.
        ll_topbar_container = requireActivity().findViewById(com.galnera.application.R.id.ll_topbar_container);

        ll_qi_mi_du = requireActivity().findViewById(com.galnera.application.R.id.ll_qi_mi_du);
        ll_qi_mi_du_new = requireActivity().findViewById(com.galnera.application.R.id.ll_qi_mi_du_new);
        tv_qmd = requireActivity().findViewById(com.galnera.application.R.id.tv_qmd);
        riv_left = requireActivity().findViewById(com.galnera.application.R.id.riv_left);
        riv_right = requireActivity().findViewById(com.galnera.application.R.id.riv_right);
        ivBack = requireActivity().findViewById(com.galnera.application.R.id.iv_back);
        ivMore = requireActivity().findViewById(com.yanyue.kejicompany.R.id.iv_more);

        riv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("chatId", chatInfo.getId());
                TUICore.startActivity("PersonalCenterActivity", bundle);
            }
        });
        // The right-hand avatar shows the current user, as loaded in the observer, and opens
        // PersonalCenterActivity with an empty chatId instead of the partner id.
        riv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("chatId", "");
                TUICore.startActivity("PersonalCenterActivity", bundle);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing, using chatView's window token.
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(requireContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(chatView.getWindowToken(), 0);
                requireActivity().finish();
            }
        });

        ll_qi_mi_du.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQiMiDuDialog(chatInfo);
            }
        });
        ll_qi_mi_du_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQiMiDuDialog(chatInfo);
            }
        });

        // DialogMoreAction is opened with type 1 and the partner id; its result listener does
        // nothing.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("user_id", chatInfo.getId());
                BaseDialogFragment dialogFragment = DialogMoreAction.Companion.newInstance(bundle)
                        .setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
                            @Override
                            public void result(int requestWhat, Object data) {
                            }
                        });
                dialogFragment.show(getChildFragmentManager(), "DialogMoreAction");
            }
        });
    }

    /** 最近动态及底部UI */
    private void initCustomTopbarRecentNews() {
        // Builds the second, recent-news top bar, which the first-visit timer slides in over the
        // intimacy bar.
        ll_topbar_container_new = requireActivity().findViewById(com.galnera.application.R.id.ll_topbar_container_new);

        tv_qmd_new = requireActivity().findViewById(com.galnera.application.R.id.tv_qmd_new);
        ivBack2 = requireActivity().findViewById(com.galnera.application.R.id.iv_back_new);
        ivClose2 = requireActivity().findViewById(com.galnera.application.R.id.iv_close_new);

        recyclerView = requireActivity().findViewById(com.yanyue.kejicompany.R.id.recyclerView);
        riv_left_new = requireActivity().findViewById(com.galnera.application.R.id.riv_left_new);
        riv_right_new = requireActivity().findViewById(com.galnera.application.R.id.riv_right_new);
        riv = requireActivity().findViewById(com.yanyue.kejicompany.R.id.riv);
        tv_desc = requireActivity().findViewById(com.yanyue.kejicompany.R.id.tv_desc);
        iv_vip = requireActivity().findViewById(com.yanyue.kejicompany.R.id.iv_vip);
        iv_real_person = requireActivity().findViewById(com.yanyue.kejicompany.R.id.iv_real_person);
        tv_content = requireActivity().findViewById(com.yanyue.kejicompany.R.id.tv_content);

        tv_audio_time = requireActivity().findViewById(com.galnera.application.R.id.tv_audio_time);
        iv_play_status = requireActivity().findViewById(com.yanyue.kejicompany.R.id.iv_play_status);

        ll_voice = requireActivity().findViewById(com.yanyue.kejicompany.R.id.ll_voice);

        ll_chat_unlock = requireActivity().findViewById(com.galnera.application.R.id.ll_chat_unlock);
        btn_unlock_chat = requireActivity().findViewById(com.galnera.application.R.id.btn_unlock_chat);
        tv_unlock_price = requireActivity().findViewById(com.galnera.application.R.id.tv_unlock_price);

        btn_more = requireActivity().findViewById(com.galnera.application.R.id.btn_more);
        btn_add_friend = requireActivity().findViewById(com.yanyue.kejicompany.R.id.btn_add_friend);

        // Starts empty; the observer's first-visit block fills it with the partner's dongtai
        // images. Any item tap opens UserDynamicActivity, whatever the position.
        dynamicAdapter = new PersonDynamicAdapter(new ArrayList<>());
        dynamicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", chatInfo.getId());
                TUICore.startActivity("UserDynamicActivity", bundle);
            }
        });

        // Both the back and close buttons of the recent-news bar bring back the intimacy bar and
        // stop the voice intro and its countdown; they differ only in the order of these steps.
        ivBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_topbar_container.setVisibility(View.VISIBLE);
                ll_topbar_container_new.setVisibility(View.GONE);

                if (player != null) {
                    stopVoiceIntro();
                }
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

        riv_left_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("chatId", chatInfo.getId());
                TUICore.startActivity("PersonalCenterActivity", bundle);
            }
        });
        riv_right_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("chatId", "");
                TUICore.startActivity("PersonalCenterActivity", bundle);
            }
        });
        ivClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (player != null) {
                    stopVoiceIntro();
                }
                if (timer != null) {
                    timer.cancel();
                }

                ll_topbar_container.setVisibility(View.VISIBLE);
                ll_topbar_container_new.setVisibility(View.GONE);
            }
        });

        // A click listener with an empty body makes the unlock bar consume taps, so they do not
        // reach the views underneath.
        ll_chat_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_unlock_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCommonBean dialogCommonBean = new DialogCommonBean();
                dialogCommonBean.setBtnTextL("取消");
                dialogCommonBean.setBtnTextR("解锁");
                dialogCommonBean.setTextRColor("#FF60B3");
                // Reads the LiveData value without a null check. The bar is only made visible
                // after a UserBean has arrived, so a value is present when the button can be
                // tapped.
                DialogCommon dialogCommon = new DialogCommon(requireActivity(), "使用" + viewModel.getUserBean_2().getValue().getUnlock_chat_gold() + "金币解锁聊天", "",
                        dialogCommonBean, new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        // The dialog reports the chosen button as an integer, and only 1 triggers
                        // the unlock request. On success, result code 10 hides the bar.
                        if (integer == 1) {
                            // 点击解锁
                            viewModel.requestUnlockChat(chatInfo.getId());
                        }
                        return null;
                    }
                });
                dialogCommon.show();
            }
        });
    }

    /**
     * Does nothing when the intro is not playing. After stop, MediaPlayer must be prepared again
     * before start, which is why prepareAsync follows.
     */
    private void stopVoiceIntro() {
        if (player.isPlaying()) {
            player.stop();
            player.prepareAsync();
        }
    }

    private void loadPlayer(String voiceUrl) throws IOException {
        // Single-element arrays let the anonymous listeners below update the duration and the
        // ready flag that this method's locals hold.
        int[] duration = {0};
        Boolean[] audio_ok = {false};
        // reset returns the shared player to its idle state from any earlier state, so a new data
        // source can be set on every profile load.
        player.reset();
        player.setDataSource(voiceUrl);
        player.prepareAsync();

        // Runs after each preparation, including those started by stopVoiceIntro and by the pause
        // branch of the toggle, so timer is replaced by a fresh countdown before every play.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                audio_ok[0] = true;

                duration[0] = mediaPlayer.getDuration();
                tv_audio_time.setText(duration[0] / 1000 + "s");

                iv_play_status.setImageResource(com.galnera.application.R.mipmap.ic_chat_start_play);

                // Counts down the full clip in 1-second ticks. For a 12,500 ms clip the label
                // starts at "12s", drops by one each second, and returns to "12s" from duration[0]
                // when the countdown finishes.
                timer = new CountDownTimer(mediaPlayer.getDuration(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // 在每秒钟触发一次
                        tv_audio_time.setText(millisUntilFinished / 1000 + "s");

                        iv_play_status.setImageResource(com.galnera.application.R.mipmap.ic_chat_playing);
                    }

                    @Override
                    public void onFinish() {
                        // 在倒计时结束时触发
                        tv_audio_time.setText(duration[0] / 1000 + "s");

                        iv_play_status.setImageResource(com.galnera.application.R.mipmap.ic_chat_start_play);
                    }
                };
            }
        });

        // Returning false tells MediaPlayer that the error was not handled; only the play icon is
        // reset here.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                iv_play_status.setImageResource(com.galnera.application.R.mipmap.ic_chat_start_play);
                return false;
            }
        });

        // Toggles playback. Pausing stops the player and prepares it again, which in turn creates
        // a new timer in onPrepared.
        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.stop();
                    player.prepareAsync();

                    timer.cancel();
                    tv_audio_time.setText(duration[0] / 1000 + "s");
                } else {
                    // Taps before the first preparation finishes are ignored, because timer and
                    // the player are not ready yet.
                    if (audio_ok[0]) {
                        player.start();

                        timer.start();
                    }
                }
            }
        });
    }

    /** 一般文本提示 */
    private void sendTipsTextMessage(String text) {
        // Unlike the insert variants, this sends the tip to the partner through the presenter. A
        // custom element is not a text element, so ChargingPresenter does not charge it.
        Gson gson = new Gson();

        CustomTipsMessage customTipsMessage = new CustomTipsMessage();
        customTipsMessage.text = text;
        // 257 is the tipType shared with insertTipsTextMessage; 258 and 259 below mark the VIP and
        // low-balance tips.
        customTipsMessage.tipType = 257;
        customTipsMessage.senderId = new MyApplication().getUser_2().getId();
        customTipsMessage.receiverShow = true;

        TUIMessageBean messageBean = ChatMessageBuilder.buildCustomMessage(gson.toJson(customTipsMessage), customTipsMessage.text, customTipsMessage.text.getBytes());
        presenter.sendMessage(messageBean, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
            }
        });
    }

    /**
     * Adds the tip only to the local conversation and sends nothing. It is skipped when the
     * current user's is_kefu is 1.
     */
    private void insertTipsTextMessage(String text) {
        if (MyApplication.getInstance().getUser_2().getIs_kefu() == 1) {
            return;
        }
        Gson gson = new Gson();

        CustomTipsMessage customTipsMessage = new CustomTipsMessage();
        customTipsMessage.text = text;
        customTipsMessage.tipType = 257;
        customTipsMessage.senderId = new MyApplication().getUser_2().getId();
        customTipsMessage.receiverShow = true;

        TUIMessageBean messageBean = ChatMessageBuilder.buildCustomMessage(gson.toJson(customTipsMessage), customTipsMessage.text, customTipsMessage.text.getBytes());
        presenter.insertLocalMessage(messageBean, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
            }
        });
    }

    private void insertTipsVipMessage() {
        // The once-a-day gate: if the stored timestamp is today, nothing is inserted. The fixed
        // default date lets the very first call through.
        String currentTime = MMKV.defaultMMKV().decodeString("get_now_string", "2022-01-01 08:00:00");
        if (TimeUtils.isToday(currentTime)) {
            return;
        }
        if (MyApplication.getInstance().getUser_2().getGender() != 1) {
            return;
        }
        if (MyApplication.getInstance().getUser_2().getIs_kefu() == 1) {
            return;
        }
        Gson gson = new Gson();

        CustomTipsMessage customTipsMessage = new CustomTipsMessage();
        customTipsMessage.text = "开通VIP享聊天" + MyApplication.getInstance().getUser_2().getVip_chat_discount() + "折，立即开通享受优惠";
        customTipsMessage.tipType = 258;
        customTipsMessage.senderId = new MyApplication().getUser_2().getId();
        customTipsMessage.receiverShow = false;

        TUIMessageBean messageBean = ChatMessageBuilder.buildCustomMessage(gson.toJson(customTipsMessage), customTipsMessage.text, customTipsMessage.text.getBytes());
        presenter.insertLocalMessage(messageBean, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                // The timestamp is written only after a successful insert, so a failed insert is
                // retried on the next first visit.
                MMKV.defaultMMKV().encode("get_now_string", TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")));
                super.onSuccess(data);
            }
        });
    }

    /**
     * Called from the chat_detail_no_money event; only gender-1 users whose is_kefu is not 1 see
     * the low-balance tip.
     */
    private void insertTipsChargeMessage() {
        if (MyApplication.getInstance().getUser_2().getGender() != 1) {
            return;
        }
        if (MyApplication.getInstance().getUser_2().getIs_kefu() == 1) {
            return;
        }

        Gson gson = new Gson();

        CustomTipsMessage customTipsMessage = new CustomTipsMessage();
        customTipsMessage.text = "余额已用完，去充值继续聊天";
        customTipsMessage.tipType = 259;
        customTipsMessage.senderId = new MyApplication().getUser_2().getId();
        customTipsMessage.receiverShow = false;

        TUIMessageBean messageBean = ChatMessageBuilder.buildCustomMessage(gson.toJson(customTipsMessage), customTipsMessage.text, customTipsMessage.text.getBytes());
        presenter.insertLocalMessage(messageBean, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
            }
        });
    }


    /**
     * Sorts files by the MIME type guessed from the file-name extension. Videos are sent directly,
     * images may be charged first, and any other type is dropped without a message.
     */
    private void sendFileMessage(Uri uri) {
        if (TextUtils.isEmpty(uri.toString())) {
            TUIChatLog.e(TAG, "uri is empty");
            return;
        }

        String fileName = FileUtil.getFileName(TUIChatService.getAppContext(), uri);
        String fileType = FileUtil.getFileExtensionFromUrl(fileName);
        // An extension that MimeTypeMap does not know gives a null type, and the method stops
        // here.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType);
        if (TextUtils.isEmpty(mimeType)) {
            TUIChatLog.e(TAG, "mimeType is empty.");
            return;
        }

        // Matches any MIME type containing "video", such as video/mp4.
        if (mimeType.contains("video")) {
            String path = FileUtil.getPathFromUri(uri);
            TUIMessageBean messageBean = buildVideoMessage(path);
            if (messageBean == null) {
                ToastUtil.toastShortMessage(getResources().getString(com.tencent.qcloud.tuikit.tuichat.R.string.send_failed_file_not_exists));
                TUIChatLog.e(TAG, "start send video error data: " + uri);
                return;
            }
            if (presenter != null) {
                presenter.sendMessage(messageBean, false, new IUIKitCallback<TUIMessageBean>() {
                    @Override
                    public void onSuccess(TUIMessageBean data) {
                        super.onSuccess(data);
                    }
                });
            }
        } else if (mimeType.contains("image")) {
            // Users who are not gender 1, or whose is_kefu is 1, send images free and with no
            // price tip.
            if (MyApplication.getInstance().getUser_2().getGender() != 1 || MyApplication.getInstance().getUser_2().getIs_kefu() == 1) {
                confirmSendImageMessage(uri, "");

                return;
            }
            // Charges the image through the same TextChargingApi used for text. On success the tip
            // reads, for example, "+0.5元" when money is "0.5".
            EasyHttp.post(this)
                    .api(new TextChargingApi().setParameters(chatInfo.getId()))
                    .request(new HttpCallback<HttpBaseData<TextChargingApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpBaseData<TextChargingApi.Bean> bean) {
                            try {
                                String moneyString = bean.getData().getMoney();

                                confirmSendImageMessage(uri, "+" + moneyString + "元");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);

                            // A failure message containing 不能聊天 is excluded. Any other failure
                            // shows the low-balance tip and dialog, and the image is not sent.
                            if (!e.getMessage().contains("不能聊天")) {
                                LiveEventBus.get("chat_detail_no_money").post("");

                                showNoMoneyDialog();
                            }
                        }
                    });
        }
    }

    /**
     * tips is attached by ChatMessageBuilder.buildImageMessage; it is an empty string for free
     * senders.
     */
    private void confirmSendImageMessage(Uri uri, String tips) {
        TUIMessageBean messageBean = ChatMessageBuilder.buildImageMessage(uri, tips);
        if (messageBean == null) {
            TUIChatLog.e(TAG, "start send image error data: " + uri);
            ToastUtil.toastShortMessage(getResources().getString(com.tencent.qcloud.tuikit.tuichat.R.string.send_failed_file_not_exists));
            return;
        }

        if (presenter != null) {
            presenter.sendMessage(messageBean, false, new IUIKitCallback<TUIMessageBean>() {
                @Override
                public void onSuccess(TUIMessageBean data) {
                    super.onSuccess(data);
                }
            });
        }
    }

    /**
     * Returns null, which callers report as a missing file, when the path cannot be read, when no
     * frame can be taken, or when the duration metadata is missing, since Long.valueOf(null)
     * throws into the catch.
     */
    private TUIMessageBean buildVideoMessage(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Takes the first sync frame at or after time 0 as the video cover and saves it under
            // JCamera.
            Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
            if (bitmap == null) {
                TUIChatLog.e(TAG, "buildVideoMessage() bitmap is null");
                return null;
            }
            String snapshotPath = FileUtil.saveBitmap("JCamera", bitmap);
            return ChatMessageBuilder.buildVideoMessage(snapshotPath, path, bitmap.getWidth(), bitmap.getHeight(), Long.valueOf(duration));
        } catch (Exception e) {
            TUIChatLog.e(TAG, "MediaMetadataRetriever exception " + e);
            return null;
        } finally {
            // release is always called, even on the null-returning paths. Its checked IOException
            // is rethrown unchecked.
            try {
                mmr.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 发送礼物消息 */
    private void sendGiftMessage(String text, String link, String svga, String price, String md5) {
        // Sends a text_link custom message with the gift's text, link, animation URL and MD5, and
        // attaches the price as a "+price元" tip.
        Gson gson = new Gson();

        CustomHelloMessage customHelloMessage = new CustomHelloMessage();
        customHelloMessage.businessID = "text_link";
        customHelloMessage.text = text;
        customHelloMessage.link = link;
        customHelloMessage.svga = svga;
        customHelloMessage.md5 = md5;

        String json = gson.toJson(customHelloMessage);
        String priceTips = "+" + price + "元";

        TUIMessageBean messageBean = ChatMessageBuilder.buildCustomMessage(json, customHelloMessage.text, customHelloMessage.text.getBytes(), priceTips);
        presenter.sendMessage(messageBean, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);

                // The animation plays only after the send succeeds, so a failed send shows no
                // animation.
                showSVGA(svga, md5);
            }
        });
    }

    /**
     * An empty URL is ignored and a null URL throws. A URL containing ".svga" goes to the SVGA
     * queue; any other URL, together with its MD5, goes to the VAP queue.
     */
    private void showSVGA(String svga_url, String md5) {
        if (svga_url.isEmpty()) return;
        if (svga_url.contains(".svga")) {
            SVGAUrlList.add(svga_url);

            startPlaySVGA();
        } else {
            GiftFileBean giftFileBean = new GiftFileBean();
            giftFileBean.setSpecial(svga_url);
            giftFileBean.setMd5(md5);
            playingAnimFiles.add(giftFileBean);

            playVapAnim();
        }
    }

    /**
     * Plays the head of the SVGA queue. While an animation is running it returns at once, because
     * onFinished continues the chain.
     */
    private void startPlaySVGA() {
        if (mSVGAImageView.isAnimating()) return;
        // While a call activity is in the back stack, queued SVGA gifts are dropped instead of
        // played.
        if (ActivityUtils.isActivityExistsInStack(BaseCallActivity.class)) {
            SVGAUrlList.clear();
            return;
        }
        if (SVGAUrlList.size() > 0) {
            // 礼物飘屏按先进先出的顺序依次播放
            svgaParser = new SVGAParser(baseView.getContext());
            try {
                // Decoding runs asynchronously. For a queue [A, B], A is decoded and removed,
                // leaving [B]; A finishes and B is decoded, leaving []; B finishes and the empty
                // queue triggers a partner-info refresh.
                svgaParser.decodeFromURL(new URL(SVGAUrlList.get(0)), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@Nullable SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        mSVGAImageView.setImageDrawable(drawable);
                        mSVGAImageView.startAnimation();

                        if (SVGAUrlList.size() > 0) {
                            SVGAUrlList.remove(0);
                        }
                    }

                    @Override
                    public void onError() {
                        if (SVGAUrlList.size() > 0) {
                            SVGAUrlList.remove(0);
                        }

                        // A decode error drops the head and moves straight on to the next URL.
                        startPlaySVGA();
                    }
                }, new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(@NonNull List<? extends File> file) {

                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();

                if (SVGAUrlList.size() > 0) {
                    SVGAUrlList.remove(0);
                }

                startPlaySVGA();
            }
        } else {
            // When the queue is empty, the partner's profile is requested again, which re-runs the
            // observer and refreshes values such as qinmi_sum.
            viewModel.getOtherUserInfo(chatInfo.getId());
        }

    }

    /**
     * Fetches the partner's profile on every resume, so the top bars are refreshed after returning
     * from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        viewModel.getOtherUserInfo(chatInfo.getId());
    }

    private void showGiftDialog(ChatInfo chatInfo, int type) {
        // Type 4 follows the partner without opening a dialog; every other type opens DialogGift
        // with that type.
        if (type == 4) {
            viewModel.follow(1, this.chatInfo.getId(), "", "");
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("user_id", chatInfo.getId());
            BaseDialogFragment dialogFragment = DialogGift.Companion.newInstance(bundle)
                    .setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
                        @Override
                        public void result(int requestWhat, Object data) {
                            try {
                                // Only result code 2 sends a gift. The data splits into [0] text,
                                // [1] link, [2] svga, [3] price and [4] md5, and missing items
                                // stay empty. For example, three items give an empty price and the
                                // tip "+元".
                                if (requestWhat == 2) {
                                    if (!data.toString().isEmpty()) {
                                        List<String> list = MyUtils.stringToList(data.toString());
                                        String md5 = "";
                                        String price = "";
                                        String svga = "";
                                        String link = "";
                                        String text = "";
                                        if (list.size() > 4) {
                                            md5 = list.get(4);
                                        }
                                        if (list.size() > 3) {
                                            price = list.get(3);
                                        }
                                        if (list.size() > 2) {
                                            svga = list.get(2);
                                        }
                                        if (list.size() > 1) {
                                            link = list.get(1);
                                        }
                                        if (list.size() > 0) {
                                            text = list.get(0);
                                        }
                                        sendGiftMessage(text, link, svga, price, md5);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            dialogFragment.show(getChildFragmentManager(), "DialogGift");
        }
    }

    /**
     * Opens the DialogQinMiDu intimacy dialog with type 1 for the given partner; its result is
     * ignored.
     */
    private void showQiMiDuDialog(ChatInfo chatInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("user_id", chatInfo.getId());
        BaseDialogFragment dialogFragment = DialogQinMiDu.Companion.newInstance(bundle)
                .setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
                    @Override
                    public void result(int requestWhat, Object data) {
                    }
                });
        dialogFragment.show(getChildFragmentManager(), "showQiMiDuDialog");
    }

    /**
     * The call and no-money dialogs are delegated to MyInputMoreFragment's static helpers, with
     * this fragment as host.
     */
    private void showAudioCallDialog(ChatInfo chatInfo) {
        MyInputMoreFragment.showAudioCallDialog(this, chatInfo);
    }

    private void showVideoCallDialog(ChatInfo chatInfo) {
        MyInputMoreFragment.showVideoCallDialog(this, chatInfo);
    }

    private void showNoMoneyDialog() {
        MyInputMoreFragment.showNoMoneyDialog(this);
    }

    /**
     * Allows a single compressed image only; the result comes back in onActivityResult with
     * request code 1012.
     */
    public void pictureSelector() {
        PictureSelector
                .create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new MyPictureSelectorStyle().WechatPictureSelectorStyle(baseView.getContext()))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .forResult(1012);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 选择文件
            if (requestCode == 1011) {
                // Request code 1011 returns one content URI in the Intent data.
                Uri uri = data.getData();
                if (uri != null) {
                    Log.i(TAG, "uri: != null ; uri = " + uri);
                    sendFileMessage(uri);
                } else {
                    Log.i(TAG, "uri: == null");
                }
            }

            // 相册选图
            if (requestCode == 1012) {
                // Code 1012 is the PictureSelector result, which is turned into a list of
                // LocalMedia.
                analyticalSelectResults(PictureSelector.obtainSelectorList(data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "onActivityResult PictureSelector Cancel");
            }
        }
    }

    /**
     * Fills in a missing width or height from the file before logging, then sends each item's
     * compressed path through sendFileMessage.
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(getContext(), media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(getContext(), media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            Log.i(TAG, "文件名: " + media.getFileName());
            Log.i(TAG, "是否压缩:" + media.isCompressed());
            Log.i(TAG, "压缩:" + media.getCompressPath());
            Log.i(TAG, "初始路径:" + media.getPath());
            Log.i(TAG, "绝对路径:" + media.getRealPath());
            Log.i(TAG, "是否裁剪:" + media.isCut());
            Log.i(TAG, "裁剪路径:" + media.getCutPath());
            Log.i(TAG, "是否开启原图:" + media.isOriginal());
            Log.i(TAG, "原图路径:" + media.getOriginalPath());
            Log.i(TAG, "沙盒路径:" + media.getSandboxPath());
            Log.i(TAG, "水印路径:" + media.getWatermarkPath());
            Log.i(TAG, "视频缩略图:" + media.getVideoThumbnailPath());
            Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i(TAG, "文件时长: " + media.getDuration());

            // When getUriFromPath returns null for the compressed path, that item is not sent.
            Uri uri = FileUtil.getUriFromPath(media.getCompressPath());
            if (uri != null) {
                Log.i(TAG, "uri: != null");
                sendFileMessage(uri);
            } else {
                Log.i(TAG, "uri: == null");
            }
        }
    }

    /**
     * The argument is not used; every call creates a new ChargingPresenter, so whoever calls this
     * determines when presenter becomes non-null.
     */
    public void setPresenter(C2CChatPresenter presenter) {
        // The page sends through its own presenter, which charges text from the input bar first.
        this.presenter = new ChargingPresenter();
    }

    /**
     * Text typed in the input bar is paid per message, like photos: a gender-1 sender who is not staff,
     * writing to a partner who is not staff, is charged first and the message carries the "+money元"
     * tip; a refused charge shows the no-money tip and dialog and nothing is sent.
     */
    private class ChargingPresenter extends C2CChatPresenter {
        /**
         * Passes a message straight through if it is not a text element, if the sender is not
         * gender 1 or has is_kefu 1, or if the partner is known to have is_kefu 1. If the
         * partner's info has not arrived yet, the partner counts as non-staff and the text is
         * charged.
         */
        @Override
        public void sendMessage(TUIMessageBean message, boolean onlineUserOnly, IUIKitCallback<TUIMessageBean> callback) {
            UserBean me = MyApplication.getInstance().getUser_2();
            UserBean partner = viewModel.getUserBean_2().getValue();
            if (message.getV2TIMMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT || me.getGender() != 1
                    || me.getIs_kefu() == 1 || (partner != null && partner.getIs_kefu() == 1)) {
                super.sendMessage(message, onlineUserOnly, callback);
                return;
            }
            EasyHttp.post(TUIC2CChatFragment.this)
                    .api(new TextChargingApi().setParameters(chatInfo.getId()))
                    .request(new HttpCallback<HttpBaseData<TextChargingApi.Bean>>(TUIC2CChatFragment.this) {
                        @Override
                        public void onSucceed(HttpBaseData<TextChargingApi.Bean> bean) {
                            // For money "0.5" the cloud custom data becomes
                            // {"redPacketsMoney":"+0.5元"}. Empty or missing money sends the text
                            // without a price.
                            if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getMoney())) {
                                message.getV2TIMMessage().setCloudCustomData(new Gson().toJson(
                                        Collections.singletonMap("redPacketsMoney", "+" + bean.getData().getMoney() + "元")));
                            }
                            // Calls the parent class's sendMessage, so the charge is not requested
                            // a second time.
                            ChargingPresenter.super.sendMessage(message, onlineUserOnly, callback);
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // A null failure message is treated like a low-balance failure; only a
                            // message containing 不能聊天 skips the tip and dialog.
                            if (e.getMessage() == null || !e.getMessage().contains("不能聊天")) {
                                LiveEventBus.get("chat_detail_no_money").post("");
                                showNoMoneyDialog();
                            }
                            // Reports the failure to the caller with code -1, and the text is not
                            // sent.
                            if (callback != null) callback.onError("TUIChat", -1, e.getMessage());
                        }
                    });
        }
    }

    //*****VAP 礼物动画及视频相关***** START//

    private void initAnimView() {
        // FIT_CENTER keeps the whole gift frame visible; registering this fragment as listener
        // routes onVideoComplete back to playVapAnim.
        animView.setScaleType(ScaleType.FIT_CENTER);
        animView.setAnimListener(this);

        vapFilesViewModel.setRequestSucceedListener(new BaseViewModel.OnRequestSucceedListener() {
            @Override
            public void result(int requestWhat, Object data) {
                // 10010: 下载完成; 10086: MD5 不匹配
                if (requestWhat == 10010) {
                    // Once a download finishes, calling playVapAnim again finds the file on disk
                    // and plays the same queue head.
                    if (!data.toString().isEmpty()) {
                        playVapAnim();
                    }
                } else if (requestWhat == 10086) {
                    PopTip.show("礼物动画异常，MD5值不匹配，请稍后重试");
                    // 文件下载失败，尝试播放下一个
                    if (playingAnimFiles.size() > 0) {
                        // A file that fails the MD5 check drops its gift from the queue, and the
                        // next gift is tried.
                        playingAnimFiles.remove(0);

                        playVapAnim();
                    }
                }
            }
        });
    }

    /**
     * Plays the head of the VAP queue from local storage, downloading it first when it is missing.
     * A running animation or a call activity in the back stack stops it, and the latter also
     * clears the queue.
     */
    private void playVapAnim() {
        if (animView.isRunning()) return;
        if (ActivityUtils.isActivityExistsInStack(BaseCallActivity.class)) {
            playingAnimFiles.clear();
            return;
        }
        if (playingAnimFiles.size() > 0) {
            String vapai_url = playingAnimFiles.get(0).getSpecial();
            // The file name is taken from the URL's last "/". For example, "gifts/a/rose.mp4"
            // gives "/rose.mp4", which is stored as Constants.FILE_PATH + "/rose.mp4".
            String vapai_name = vapai_url.substring(vapai_url.lastIndexOf("/"));
            if (vapai_name.isEmpty()) {
                playingAnimFiles.remove(0);
            } else {
                String current_vapai_url = Constants.FILE_PATH + "/" + vapai_name.replace("/", "");

                boolean exists = FileUtils.isFileExists(current_vapai_url);
                if (exists) {
                    // The digest of the local file is only logged here; the MD5 check happens in
                    // the download ViewModel.
                    String fileMD5 = FileUtils.getFileMD5ToString(current_vapai_url).toLowerCase();
                    LogUtils.eTag("orange", "文件已存在 " + current_vapai_url + "; md5=" + fileMD5);

                    File file = new File(current_vapai_url);
                    animView.startPlay(file);

                    // The head is removed as soon as playback starts; onVideoComplete then plays
                    // the next entry.
                    playingAnimFiles.remove(0);
                } else {
                    LogUtils.eTag("orange", "文件不存在 " + current_vapai_url);
                    // The head stays queued while the download runs, until code 10010 plays it or
                    // code 10086 drops it.
                    vapFilesViewModel.downloadVapFile(10010, current_vapai_url, vapai_url, "");
                }
            }
        } else {
            // An empty VAP queue triggers the same partner-info refresh as an empty SVGA queue.
            viewModel.getOtherUserInfo(chatInfo.getId());
        }
    }

    @Override
    public void onFailed(int errorType, String errorMsg) {
        Log.i(TAG, "onFailed errorType=" + errorType + "errorMsg=" + errorMsg);
    }

    /**
     * Each finished VAP animation plays the next queued one.
     */
    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");

        playVapAnim();
    }

    @Override
    public void onVideoDestroy() {
        Log.i(TAG, "onVideoDestroy");
    }

    @Override
    public void onVideoRender(int frameIndex, @Nullable AnimConfig config) {
    }

    @Override
    public void onVideoStart() {
        Log.i(TAG, "onVideoStart");
    }

    @Override
    public boolean onVideoConfigReady(@NonNull AnimConfig config) {
        return true;
    }

    //***** VAP END*****//

    @Override
    public void onPause() {
        // Stops every animation and the voice intro when the page is paused. The gift queues are
        // not cleared, so any gift added later resumes them.
        super.onPause();

        if (mSVGAImageView != null) {
            mSVGAImageView.stopAnimation(true);
        }
        if (player != null) {
            stopVoiceIntro();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (animView != null) {
            animView.stopPlay();
        }
    }

    /**
     * Returns the ChargingPresenter created in setPresenter, so callers that send through this
     * getter get the charging rules too.
     */
    @Override
    public C2CChatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }
}
