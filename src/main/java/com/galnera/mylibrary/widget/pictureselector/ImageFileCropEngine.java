/*
 * Crops the images the picker hands over, on a background thread, and reports back on the main
 * thread through the picker fragment's onActivityResult. onStartCrop handles two cases: a single
 * image, written to destinationUri's path, or a batch, written as separate JPEG files beside that
 * path. Both cases call crop, which decodes a downsampled bitmap, cuts out its centred part and
 * encodes it. crop returns null on failure instead of throwing, so onStartCrop decides for each
 * image how a failure is reported. The fields are set once in the constructor and only read after
 * that, so the worker thread shares no changing state.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CropFileEngine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Crops picked images to the aspect ratio aspectX:aspectY, keeping the centre of each image (the
 * largest centred part of that shape). The results go back to the picker the way its crop screen
 * answers: through the picker fragment's onActivityResult with the crop request code.
 */
public class ImageFileCropEngine implements CropFileEngine {

    /**
     * The decode sample size doubles while the longest side, divided by twice the current size, is
     * still at least this value. The decoded longest side therefore ends below 4096 and, for large
     * sources, at 2048 or more.
     */
    private static final int MAX_SIDE = 2048;

    private final Context context;
    private final int aspectX;
    private final int aspectY;

    public ImageFileCropEngine(Context context, int aspectX, int aspectY) {
        // The application context is kept, so the engine holds no reference to the activity or
        // fragment context it was given. It is used only for the content resolver.
        this.context = context.getApplicationContext();
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        // Bound to the main looper so every result is delivered on the main thread, while the slow
        // decode and encode run on the new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Intent data = new Intent();
            // A null or one-item dataSource counts as a single crop of srcUri. Its result goes in
            // the crop extras, with output holding a file Uri.
            if (dataSource == null || dataSource.size() <= 1) {
                File out = new File(destinationUri.getPath());
                int[] result = crop(srcUri, out);
                // On failure an error extra and RESULT_CROP_ERROR are posted, and the return stops
                // the RESULT_OK post at the end from also running.
                if (result == null) {
                    data.putExtra(Crop.EXTRA_ERROR, new IllegalStateException("crop failed: " + srcUri));
                    handler.post(() -> fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data));
                    return;
                }
                data.putExtra("output", Uri.fromFile(out));
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, result[0]);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, result[1]);
                data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, result[2]);
                data.putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, result[3]);
                // The ratio of the real cropped size, for example 1500 by 1500 gives 1.0. It can
                // differ slightly from aspectX:aspectY because crop rounds down.
                data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, result[0] / (float) result[1]);
            } else {
                // Batch crops are written into the folder of destinationUri; the destination file
                // itself is not written here.
                File dir = new File(destinationUri.getPath()).getParentFile();
                JSONArray outputs = new JSONArray();
                try {
                    for (int i = 0; i < dataSource.size(); i++) {
                        String path = dataSource.get(i);
                        // Content uris are parsed as given; anything else is taken as a file path.
                        Uri uri = PictureMimeType.isContent(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
                        // The index keeps names distinct when several images are cropped within
                        // the same millisecond.
                        File out = new File(dir, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg");
                        int[] result = crop(uri, out);
                        JSONObject item = new JSONObject();
                        if (result != null) {
                            item.put("outPutPath", out.getAbsolutePath());
                            item.put("imageWidth", result[0]);
                            item.put("imageHeight", result[1]);
                            item.put("offsetX", result[2]);
                            item.put("offsetY", result[3]);
                            item.put("aspectRatio", result[0] / (double) result[1]);
                        }
                        // An image that fails still adds an empty object, so each array index
                        // matches its dataSource index.
                        outputs.put(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.putExtra("output", outputs.toString());
            }
            handler.post(() -> fragment.onActivityResult(requestCode, Activity.RESULT_OK, data));
        }).start();
    }

    /**
     * Writes the centred aspectX:aspectY part of the image to out as a JPEG. Returns {width,
     * height, offsetX, offsetY} of the cropped part, or null when the image cannot be read or
     * written.
     */
    private int[] crop(Uri uri, File out) {
        try {
            // The first pass reads only the dimensions, so no pixels are allocated. A stream that
            // is not a decodable image leaves them non-positive, and crop returns null.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Worked example: for 5000x3000, 5000/2 = 2500 is at least 2048, so the size becomes
            // 2; 5000/4 = 1250 ends the loop, and the bitmap decodes to about 2500x1500. A
            // 3000-pixel longest side stays at size 1, since 3000/2 = 1500.
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            // The uri is opened again because the bounds pass used up the first stream.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The cross products compare width/height with aspectX/aspectY without fractions. A
            // relatively wider image is narrowed; otherwise the height is cut. For example,
            // 2500x1500 at 1:1 gives width 1500, and 1500x2500 at 4:3 gives height 1125. With a
            // non-positive aspect value the whole bitmap is kept.
            if (aspectX > 0 && aspectY > 0) {
                if ((long) width * aspectY > (long) height * aspectX) {
                    width = height * aspectX / aspectY;
                } else {
                    height = width * aspectY / aspectX;
                }
            }
            // Halving the leftover centres the crop: 2500 wide cut to 1500 gives offsetX 500. An
            // odd leftover rounds down, so the extra pixel falls on the right or bottom.
            int offsetX = (bitmap.getWidth() - width) / 2;
            int offsetY = (bitmap.getHeight() - height) / 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap, offsetX, offsetY, width, height);
            File dir = out.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return null;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            // createBitmap can return the source itself when the region is the whole bitmap, so
            // that bitmap is recycled only once.
            if (cropped != bitmap) {
                cropped.recycle();
            }
            bitmap.recycle();
            // The size and offsets are measured in the decoded, possibly downsampled bitmap, not
            // in the source image's pixels.
            return new int[]{width, height, offsetX, offsetY};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
