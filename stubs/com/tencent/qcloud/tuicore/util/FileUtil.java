// Stand-in for TUICore's FileUtil (not served): file names, extensions and paths of the files a chat sends, and
// saving a bitmap.
package com.tencent.qcloud.tuicore.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    /** A file Uri of the path; null for no path. */
    public static Uri getUriFromPath(String path) {
        if (path == null || path.isEmpty()) return null;
        return Uri.fromFile(new File(path));
    }

    /** The display name of a content Uri, or the last path segment of any other. */
    public static String getFileName(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) return c.getString(0);
            } catch (RuntimeException ignored) {
                // fall back to the path
            }
        }
        return uri.getLastPathSegment();
    }

    /** The extension after the last dot of the name, without query or fragment, lower-cased; "" if none. */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) return "";
        int cut = url.length();
        int q = url.indexOf('?');
        if (q >= 0) cut = q;
        int h = url.indexOf('#');
        if (h >= 0 && h < cut) cut = h;
        String name = url.substring(url.lastIndexOf('/', cut - 1) + 1, cut);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** The file path of a file Uri, or of a media content Uri; null if unknown. */
    public static String getPathFromUri(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        try (Cursor c = Utils.getApp().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (RuntimeException ignored) {
            // not a media Uri
        }
        return null;
    }

    /** Saves the bitmap as a JPEG in the cache folder dir; returns its path, or "" if it could not be written. */
    public static String saveBitmap(String dir, Bitmap bitmap) {
        File folder = new File(Utils.getApp().getCacheDir(), dir);
        File file = new File(folder, "pic_" + System.currentTimeMillis() + ".jpg");
        if (!folder.isDirectory() && !folder.mkdirs()) return "";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
