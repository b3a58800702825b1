/*
 * Hosts the chat input's "more" panel as a four-column grid of action units, and handles what
 * those actions start: call confirmation, the no-balance prompt and single-image picking. A tap on
 * the grid runs that unit's own listener. call opens a DialogStartCall, whose result either starts
 * a TUICallingService call or moves on to DialogNoMoney and then the recharge screen. Picked
 * images and file results come back through onActivityResult and reach mCallback as Uris, so
 * setCallback must be called first or the results are only logged.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.myinputmore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnera.application.ui.index4.mymoney.MyMoneyActivity;
import com.galnera.mylibrary.base.BaseDialogFragment;
import com.galnera.mylibrary.widget.pictureselector.GlideEngine;
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine;
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.utils.MediaUtils;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.FileUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogNoMoney;
import com.tencent.qcloud.tuikit.tuichat.dialog.DialogStartCall;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.BaseInputFragment;
import com.yanyue.kejicompany.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInputMoreFragment extends BaseInputFragment {
    public static final String TAG = "MyInputFragment";
    /**
     * Request code for file results; onActivityResult hands the returned intent's Uri to
     * mCallback.
     */
    public static final int REQUEST_CODE_FILE = 1011;

    private MyInputMoreFragmentAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Starts empty; setActions replaces the reference, and the adapter is bound to whichever list
     * is held when onCreateView runs.
     */
    private List<MyInputMoreActionUnit> mInputMoreList = new ArrayList<>();
    private IUIKitCallback mCallback;

    private View mBaseView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = com.galnera.application.R.layout.chat_my_inputmore_fragment;
        mBaseView = inflater.inflate(layoutId, container, false);
        recyclerView = mBaseView.findViewById(R.id.recyclerView);

        adapter = new MyInputMoreFragmentAdapter(mInputMoreList);
        // Four cells per row, so the number of action units decides how many rows appear.
        recyclerView.setLayoutManager(new GridLayoutManager(mBaseView.getContext(), 4));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the item through the fragment's adapter field rather than the listener
                // parameter. Every unit must carry a click listener, because it is invoked without
                // a null check.
                MyInputMoreActionUnit unit = MyInputMoreFragment.this.adapter.getItem(position);
                unit.getOnClickListener().onClick();
            }
        });

        return mBaseView;
    }

    /**
     * Must be called before onCreateView, because the adapter is created from the list held at
     * that moment and a later call only swaps this field.
     */
    public void setActions(List<MyInputMoreActionUnit> actionList) {
        mInputMoreList = actionList;
    }

    /**
     * Receives the Uri of each picked image or returned file; while it is unset, results are only
     * logged.
     */
    public void setCallback(IUIKitCallback callback) {
        mCallback = callback;
    }

    /**
     * Type 1 opens the voice call confirmation and type 2 the video one; any other value does
     * nothing.
     */
    public void call(int type, ChatInfo mChatInfo) {
        if (type == 1) {
            showAudioCallDialog(this, mChatInfo);

        } else if (type == 2) {
            showVideoCallDialog(this, mChatInfo);

        }
    }


    /**
     * Static so that any fragment can host the dialog, which is shown on that host's child
     * fragment manager. The dialog gets type 1 and the peer's id. A result of 1 starts an audio
     * call to that one user through TUICore, and any other result shows the recharge prompt.
     */
    public static void showAudioCallDialog(Fragment host, ChatInfo mChatInfo) {
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putString("user_id", mChatInfo.getId());
        DialogStartCall.Companion.newInstance(args).setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
            @Override
            public void result(int type, Object value) {
                if (type == 1) {
                    Map<String, Object> param = new HashMap<>();
                    // The calling service takes an array of user ids, even for a one-to-one call.
                    param.put("userIDs", new String[]{mChatInfo.getId()});
                    param.put("type", "audio");
                    TUICore.callService("TUICallingService", "call", param);
                } else {
                    showNoMoneyDialog(host);
                }
            }
        }).show(host.getChildFragmentManager(), "showAudioCallDialog");
    }

    /**
     * Same flow as the voice dialog, except that the dialog type is 2 and the call type is video.
     */
    public static void showVideoCallDialog(Fragment host, ChatInfo mChatInfo) {
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putString("user_id", mChatInfo.getId());
        DialogStartCall.Companion.newInstance(args).setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
            @Override
            public void result(int type, Object value) {
                if (type == 1) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("userIDs", new String[]{mChatInfo.getId()});
                    param.put("type", "video");
                    TUICore.callService("TUICallingService", "call", param);
                } else {
                    showNoMoneyDialog(host);
                }
            }
        }).show(host.getChildFragmentManager(), "showVideoCallDialog");
    }

    /**
     * The dialog is always opened with type 1. A result of 1 opens MyMoneyActivity, and any other
     * result does nothing here.
     */
    public static void showNoMoneyDialog(Fragment host) {
        Bundle args = new Bundle();
        args.putInt("type", 1);
        DialogNoMoney.Companion.newInstance(args).setRequestResultListener(new BaseDialogFragment.OnRequestSucceedListener() {
            @Override
            public void result(int type, Object value) {
                if (type == 1) {  //去充值
                    ActivityUtils.startActivity(MyMoneyActivity.class);
                }
            }
        }).show(host.getChildFragmentManager(), "DialogNoMoney");
    }


    /**
     * Request code passed to PictureSelector, so that onActivityResult can tell picked images
     * apart from file results.
     */
    public static final int REQUEST_CODE_PHOTO = 1012;

    /**
     * Opens the gallery for a single compressed image. onCreateView must have run first, because
     * the selector style is built from mBaseView's context.
     */
    public void pictureSelector() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new MyPictureSelectorStyle().WechatPictureSelectorStyle(mBaseView.getContext()))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .forResult(REQUEST_CODE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled only when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILE) {
                Uri uri = data.getData();
                if (mCallback != null) {
                    Log.i(TAG, "mCallback: != null ; uri = " + uri);
                    mCallback.onSuccess(uri);
                } else {
                    Log.i(TAG, "mCallback: == null");
                }
            }

            if (requestCode == REQUEST_CODE_PHOTO) {
                // Reads the chosen items from the result intent and passes them on for size
                // filling and delivery to the callback.
                ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                analyticalSelectResults(result);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "onActivityResult PictureSelector Cancel");
            }
        }
    }

    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // A width or height of 0 is filled in by measuring the file, as an image or as a video
            // depending on its mime type.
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

            // The callback gets the compressed file's path, not the original. This relies on the
            // compress engine set in pictureSelector having produced a compress path.
            Uri uri = FileUtil.getUriFromPath(media.getCompressPath());

            // Runs once for each selected item, so a multi-item selection would call the callback
            // several times.
            if (mCallback != null) {
                Log.i(TAG, "mCallback: != null");
                mCallback.onSuccess(uri);
            } else {
                Log.i(TAG, "mCallback: == null");
            }


        }
    }


}
