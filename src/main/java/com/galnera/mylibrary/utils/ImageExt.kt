/*
 * Writes a Bitmap as a JPEG into the shared Pictures collection, choosing one of two paths by SDK
 * level. From Android Q it inserts a MediaStore row flagged as pending; before Q it writes a file
 * directly and then sends a scanner broadcast. Both paths return the new image's Uri, or null when
 * the save fails.
 */
package com.galnera.mylibrary.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream

/**
 * Saving bitmaps into the device's photo album.
 */
object ImageExt {

    /**
     * Saves [bitmap] as a JPEG named [fileName] into the album, under Pictures or Pictures/[relativePath].
     * From Android Q on it goes through MediaStore and needs no permission; below Q it is written as a
     * file (storage permission required) and the media scanner is told. Returns the image's Uri, or
     * null when it could not be saved.
     */
    fun saveToAlbum(
        bitmap: Bitmap,
        context: Context,
        fileName: String,
        relativePath: String? = null,
        quality: Int = 75
    ): Uri? {
        val resolver = context.contentResolver
        // RELATIVE_PATH and IS_PENDING exist only from Q onward, so the branch is chosen by API
        // level. quality is Bitmap.compress's 0 to 100 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // For example, relativePath "demo" gives "Pictures/demo"; a null or empty value
                // keeps plain Pictures.
                val dir = if (relativePath.isNullOrEmpty()) Environment.DIRECTORY_PICTURES
                else Environment.DIRECTORY_PICTURES + File.separator + relativePath
                put(MediaStore.Images.Media.RELATIVE_PATH, dir)
                // IS_PENDING 1 hides the entry from other apps while its bytes are being written.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
            // use closes the stream even if compress throws. A null stream counts as a failed
            // save.
            val saved = resolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            } ?: false
            // A failed write deletes the inserted row, so no empty pending entry stays in the
            // album.
            if (!saved) {
                resolver.delete(uri, null, null)
                return null
            }
            // Clearing the values first means the update sends only IS_PENDING 0, which publishes
            // the finished image.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
            return uri
        } else {
            @Suppress("DEPRECATION")
            var dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!relativePath.isNullOrEmpty()) {
                dir = File(dir, relativePath)
            }
            // An existing directory skips mkdirs. If the directory cannot be created, the method
            // returns null before writing anything.
            if (!dir.exists() && !dir.mkdirs()) {
                return null
            }
            val file = File(dir, fileName)
            // An existing file with the same name is overwritten.
            val saved = FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            }
            if (!saved) {
                return null
            }
            val uri = Uri.fromFile(file)
            @Suppress("DEPRECATION")
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return uri
        }
    }
}
