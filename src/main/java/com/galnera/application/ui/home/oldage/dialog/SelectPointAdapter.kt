/*
 * Binds each selectable point to a row showing its image, name and address. A null image URL is
 * passed to the loader as an empty string.
 */
package com.galnera.application.ui.home.oldage.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class SelectPointAdapter(data: MutableList<SelectPointApi.Bean>) :
    BaseQuickAdapter<SelectPointApi.Bean, BaseViewHolder>(R.layout.item_select_point, data) {

    override fun convert(holder: BaseViewHolder, item: SelectPointApi.Bean) {
        ImageLoader.loadImage(context, holder.getView(R.id.iv), item.image ?: "")
        holder.setText(R.id.tv_title, item.name)
          ?.setText(R.id.tv_address, item.address)
    }



}
