package com.galnera.mylibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the app's files, set from the application context at start.
 */
public final class Constants {

    /** Recorded and downloaded voice files; ends with "/". */
    public static String AUDIO_PATH;

    /** Downloaded gift animations, videos and covers; no trailing "/". */
    public static String FILE_PATH;

    private Constants() {}

    public static void init(Context context) {
        // External app storage can be unavailable (null); then internal storage is used. Neither
        // needs a storage permission.
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        AUDIO_PATH = base.getAbsolutePath() + "/audio/";
        FILE_PATH = base.getAbsolutePath() + "/file";
        // Only the file folder is created here; the audio folder must be made before writing to
        // it.
        new File(FILE_PATH).mkdirs();
    }
}
