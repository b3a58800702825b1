package com.galnera.mylibrary.widget.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CropFileEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * PictureSelector crop step without an interactive crop screen: every picked image is cut to the
 * largest centred area of the aspect ratio given (the callers ask for 1:1 avatars and photos),
 * turned upright by its EXIF orientation and saved as JPEG. The result goes back to the picker
 * the way a crop activity answers it (request code, output Uri or, for several images, the JSON
 * list PictureSelector reads).
 */
public class ImageFileCropEngine implements CropFileEngine {
    /** Longest side the source is decoded at, so camera photos do not exhaust memory. */
    private static final int MAX_DECODE_SIDE = 2048;

    private final Context context;
    private final int aspectX;
    private final int aspectY;

    public ImageFileCropEngine(Context context, int aspectX, int aspectY) {
        // The application context is kept because the engine may outlive the screen that created
        // it.
        this.context = context.getApplicationContext();
        // Values below 1 become 1, so the later divisions by aspectX and aspectY never divide by
        // zero.
        this.aspectX = Math.max(1, aspectX);
        this.aspectY = Math.max(1, aspectY);
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource,
                            int requestCode) {
        Handler main = new Handler(Looper.getMainLooper());
        // Decoding and writing run on a worker thread. The result is posted back to the main
        // thread, where onActivityResult is delivered.
        new Thread(() -> {
            // PictureSelector reads the crop result from the "output" extra (MediaStore.EXTRA_OUTPUT)
            Intent result = new Intent();
            int resultCode = Activity.RESULT_OK;
            try {
                // A null or one-entry list is the single-image case: srcUri is cropped into
                // destinationUri.
                if (dataSource == null || dataSource.size() <= 1) {
                    File out = new File(destinationUri.getPath());
                    int[] size = crop(srcUri, out);
                    result.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
                    result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size[0]);
                    result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size[1]);
                    result.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) aspectX / aspectY);
                } else {
                    result.putExtra(MediaStore.EXTRA_OUTPUT, cropAll(destinationUri, dataSource).toString());
                }
            } catch (IOException | JSONException | RuntimeException e) {
                resultCode = Crop.RESULT_CROP_ERROR;
                result.putExtra(Crop.EXTRA_ERROR, e);
            }
            final int code = resultCode;
            main.post(() -> {
                // The fragment may have been detached while cropping; in that case the result is
                // dropped.
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, code, result);
                }
            });
        }, "ImageFileCropEngine").start();
    }

    /** Several images: one output per source next to the destination PictureSelector chose. */
    private JSONArray cropAll(Uri destinationUri, ArrayList<String> dataSource) throws IOException, JSONException {
        // All outputs go into the destination's folder, each named after the destination file.
        File dir = new File(destinationUri.getPath()).getParentFile();
        String name = new File(destinationUri.getPath()).getName();
        JSONArray list = new JSONArray();
        for (int i = 0; i < dataSource.size(); i++) {
            String path = dataSource.get(i);
            JSONObject item = new JSONObject();
            Uri src = PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
            // Outputs are named 0_name, 1_name and so on, so several sources never overwrite one
            // another.
            File out = new File(dir, i + "_" + name);
            // http(s) sources are not cropped. They, and items that fail with IOException, get no
            // output path and a size of 0.
            int[] size = PictureMimeType.isHasHttp(path) ? null : cropOrNull(src, out);
            item.put("outPutPath", size == null ? "" : out.getAbsolutePath());
            item.put("imageWidth", size == null ? 0 : size[0]);
            item.put("imageHeight", size == null ? 0 : size[1]);
            item.put("offsetX", 0);
            item.put("offsetY", 0);
            item.put("aspectRatio", (double) aspectX / aspectY);
            list.put(item);
        }
        return list;
    }

    /** Cropping a non-image (e.g. a video among the selection) leaves that item uncropped. */
    private int[] cropOrNull(Uri src, File out) {
        try {
            return crop(src, out);
        } catch (IOException e) {
            return null;
        }
    }

    /** Cuts the centred aspectX:aspectY area of src into out; returns the output width and height. */
    private int[] crop(Uri src, File out) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(src)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // A stream that is not an image leaves the bounds unset, below 1.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + src);
        }
        int rotation = 0;
        // Each pass opens a fresh stream, because the previous one has been consumed.
        try (InputStream in = open(src)) {
            rotation = new ExifInterface(in).getRotationDegrees();
        } catch (IOException ignored) {
            // no EXIF: keep as decoded
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize stays a power of two. Example: an 8000x6000 source gets 2 and decodes at
        // 4000x3000; a 4000x3000 source stays at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_DECODE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(src)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        // The crop area is taken in the stored (unrotated) image, so a quarter turn swaps the ratio.
        boolean quarterTurn = rotation == 90 || rotation == 270;
        int ax = quarterTurn ? aspectY : aspectX;
        int ay = quarterTurn ? aspectX : aspectY;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        int cropH = h;
        // The ratios are compared by cross-multiplying in long, so large sizes cannot overflow
        // int. Example: 4000x3000 at 1:1 is wider, so cropW is 3000 at x offset 500.
        if ((long) w * ay > (long) h * ax) {
            // max(1, ...) keeps at least a one-pixel strip for extreme ratios.
            cropW = Math.max(1, (int) ((long) h * ax / ay));
        } else {
            cropH = Math.max(1, (int) ((long) w * ay / ax));
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The rotation is applied while cutting, so the saved JPEG is upright and needs no EXIF
        // tag.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH, matrix, true);
        File dir = out.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Encoding into memory first means the file is only opened once the JPEG bytes exist.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream os = new FileOutputStream(out)) {
            jpeg.writeTo(os);
        }
        // The size is read before recycling and after rotation, so it describes the upright
        // output.
        int[] size = {cropped.getWidth(), cropped.getHeight()};
        // createBitmap can return the source bitmap itself, so that bitmap must be recycled only
        // once.
        if (cropped != bitmap) {
            cropped.recycle();
        }
        bitmap.recycle();
        return size;
    }

    private InputStream open(Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null; turning it into IOException gives callers a single
        // failure type.
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }
}
