/*
 * Inserts a MediaStore image row, streams a quality-95 JPEG into it and, on Android 10 and later,
 * clears the pending flag once the bytes are in. If the row can't be inserted or the write fails,
 * the function returns null, and a failed write first deletes the row.
 */
package com.galnera.mylibrary.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Saves the bitmap as a JPEG into the gallery (Pictures/[relativePath] on Android 10+, the public Pictures folder
 * before), and returns its content Uri, or null when it could not be written.
 */
fun Bitmap.saveToAlbum(context: Context, fileName: String, relativePath: String?): Uri? {
    val resolver = context.contentResolver
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    val outputFile = OutputFileTaker()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val path = Environment.DIRECTORY_PICTURES + (relativePath?.let { "/$it" } ?: "")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, path)
        // IS_PENDING 1 keeps the new image hidden from other apps until the update after the write
        // sets it back to 0.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
    } else {
        @Suppress("DEPRECATION")
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), relativePath ?: "")
        // Before Android 10 the row points at an absolute path through DATA, so the folder is
        // created first.
        dir.mkdirs()
        outputFile.file = File(dir, fileName)
        @Suppress("DEPRECATION")
        values.put(MediaStore.Images.Media.DATA, outputFile.file!!.absolutePath)
    }
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    // A null stream counts as a failure, as does compress returning false; use closes the stream
    // in either case.
    val saved = resolver.openOutputStream(uri)?.use { compress(Bitmap.CompressFormat.JPEG, 95, it) } ?: false
    if (!saved) {
        // Deleting the row keeps an empty or half-written entry out of the gallery.
        resolver.delete(uri, null, null)
        return null
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
    }
    return uri
}
