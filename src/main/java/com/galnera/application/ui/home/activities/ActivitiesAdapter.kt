/*
 * Binds each ActivitiesApi.Bean to an item_activities row, showing its image, title, address and
 * activity time.
 */
package com.galnera.application.ui.home.activities

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class ActivitiesAdapter(data: MutableList<ActivitiesApi.Bean>) :
    BaseQuickAdapter<ActivitiesApi.Bean, BaseViewHolder>(R.layout.item_activities, data) {

    override fun convert(holder: BaseViewHolder, item: ActivitiesApi.Bean) {
        // A null image becomes an empty path, so ImageLoader always gets a non-null string.
        ImageLoader.loadImage(
            context,
            holder.getView<ImageView>(com.galnera.hykn.R.id.iv), item.image ?: ""
        )
        // setText returns the holder, which lets the three text fields be set in one chain.
        holder.setText(com.galnera.hykn.R.id.tv_title, item.title)
            ?.setText(com.galnera.hykn.R.id.tv_address, item.full_address)
            ?.setText(com.galnera.hykn.R.id.tv_time, item.activity_time)

    }
}
