package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

/**
 * Copies a picked media (content:// Uri or path) into the app's own sandbox folder, as PictureSelector
 * needs on Android 10+ to hand out a real file path (LocalMedia.sandboxPath).
 */
public class MeSandboxFileEngine implements UriToFileTransformEngine {

    @Override
    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType,
                                          OnKeyValueResultCallbackListener call) {
        // The copy finishes before the callback. The answer is keyed by srcPath, the path
        // PictureSelector asked with.
        if (call != null) {
            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
        }
    }
}
