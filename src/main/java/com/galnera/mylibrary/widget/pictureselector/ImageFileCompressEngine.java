/*
 * Runs PictureSelector's file compression on one new background thread per batch, handling the
 * uris one after another. compress reads each image twice through the content resolver. The first
 * read gets the image's bounds to choose a power-of-two sample size, and the second decodes it. It
 * then scales the result down exactly to MAX_SIDE if it is still larger and writes a JPEG under
 * cacheDir/compress, and each result is posted through a main-looper Handler in source order.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Compresses picked images before they are used or uploaded: each is scaled down until its longer
 * side is at most MAX_SIDE pixels and saved as a JPEG of quality QUALITY in the app's cache. The
 * results are reported on the main thread, keyed by the source path; a source that cannot be read
 * is reported with a null result and stays uncompressed.
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // The application context is kept so the worker thread holds no reference to the calling
        // activity.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            for (Uri uri : source) {
                // The key is the whole uri string for content uris and only the path for any other
                // scheme, such as file uris.
                final String srcPath = "content".equals(uri.getScheme()) ? uri.toString() : uri.getPath();
                final String outPath = compress(appContext, uri);
                handler.post(() -> {
                    if (call != null) {
                        call.onCallback(srcPath, outPath);
                    }
                });
            }
        }).start();
    }

    private static String compress(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int side = Math.max(bounds.outWidth, bounds.outHeight);
            // A source that isn't a decodable image leaves bounds that are not positive, so it is
            // reported with null.
            if (side <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while the side halved once more would still be at least
            // MAX_SIDE: a 5000-pixel side reaches 2 (2500), then 1250 is below 1280, so the decode
            // is about 2500 pixels.
            while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > MAX_SIDE) {
                // Example: a decoded 2500 by 1875 image gets scale 0.512 and becomes 1280 by 960.
                float scale = MAX_SIDE / (float) longer;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
                // The larger decoded bitmap is freed as soon as the scaled copy exists.
                bitmap.recycle();
                bitmap = scaled;
            }
            File dir = new File(context.getCacheDir(), "compress");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The millisecond time plus the uri's hash keep names apart between files in a batch.
            File out = new File(dir, "CMP_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            }
            bitmap.recycle();
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
