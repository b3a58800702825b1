package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * PictureSelector image compression with Luban (images under 100 KB are left as they are). Each
 * source is answered once through the callback, keyed by the path PictureSelector handed in; a
 * failed compression answers with no path, so the original file is used.
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // One Luban request per source. key is captured per uri, so each callback answers for its
        // own source.
        for (Uri uri : source) {
            // PictureSelector keys its queue by the media path: the Uri string for content://, the file path otherwise
            final String key = PictureMimeType.isContent(uri.toString()) ? uri.toString() : uri.getPath();
            Luban.with(context)
                    .load(uri)
                    .ignoreBy(100)
                    .setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            // Without a callback the results are dropped.
                            if (call != null) {
                                // A success whose file does not exist answers null, the same as an
                                // error, so the original file is used.
                                boolean ok = compressFile != null && compressFile.exists();
                                call.onCallback(key, ok ? compressFile.getAbsolutePath() : null);
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                call.onCallback(key, null);
                            }
                        }
                    })
                    .launch();
        }
    }
}
