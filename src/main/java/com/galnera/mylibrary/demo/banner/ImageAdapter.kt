/*
 * Binds a list of image url strings to the banner. onCreateHolder builds a bare ImageView that
 * fills the page, and onBindView loads the url into it with Glide, rounding the corners only when
 * radius is positive. The view holder keeps that ImageView so each bind can reach it directly.
 */
package com.galnera.mylibrary.demo.banner

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.galnera.mylibrary.R
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner pages from image urls: each page is a full-size, centre-cropped image whose corners are
 * rounded by radius pixels (0 for square corners), matching the banner's own setBannerRound.
 */
class ImageAdapter(data: List<String>, private val radius: Float) :
    BannerAdapter<String, ImageAdapter.BannerViewHolder>(data) {

    /**
     * The holder's view is made in code rather than inflated, and MATCH_PARENT gives each image
     * the whole page.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: String?, position: Int, size: Int) {
        // RoundedCorners takes an Int, so a radius of 12.7f becomes 12. CenterCrop comes first, so
        // the corners are rounded on the already cropped image the page shows.
        val options = if (radius > 0f) {
            RequestOptions().transform(CenterCrop(), RoundedCorners(radius.toInt()))
        } else {
            RequestOptions().centerCrop()
        }
        // A null url fails the load and shows default_image, the same drawable as the placeholder.
        Glide.with(holder.imageView)
            .load(data)
            .apply(options.placeholder(R.drawable.default_image).error(R.drawable.default_image))
            .into(holder.imageView)
    }

    class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
