/*
 * Wraps four Glide calls that differ only in their source (a url or a local file), their crop
 * (centre, circle or fit) and their fallback drawable. Each call builds fresh RequestOptions, so
 * no setting carries over from one load to another. Glide.with(context) ties each request to that
 * context's lifecycle.
 */
package com.galnera.mylibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnera.mylibrary.R;

import java.io.File;

/**
 * Glide loading for the app's images. A null or empty url shows the placeholder.
 */
public class ImageLoader {

    /**
     * A network image, cropped to fill the view; default_image while loading and on failure.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // DiskCacheStrategy.ALL keeps both the downloaded original and the transformed result, so
        // showing the same url again, even at another size, needs no new download.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * An avatar, cropped to a circle; default_avatar while loading and on failure.
     */
    public static void loadHead(Context context, ImageView imageView, String url) {
        // circleCrop scales and masks the image to a circle. In a view that is not square, the
        // circle sits inside it with transparent corners.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * A local file, such as a just-picked photo, shown before it is uploaded.
     */
    public static void loadImageFile(Context context, ImageView imageView, String path) {
        // path must not be null, because new File(null) throws before Glide is reached. No disk
        // cache strategy is set, so Glide's default applies to local files.
        Glide.with(context)
                .load(new File(path))
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image))
                .into(imageView);
    }

    /**
     * A network image shown whole, scaled to fit the view without cropping.
     */
    public static void loadImageDress(Context context, ImageView imageView, String url) {
        // fitCenter keeps the aspect ratio and scales the image to fit inside the view, so empty
        // bands can show on two sides.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }
}
