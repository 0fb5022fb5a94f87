/*
 * Binds each nursing-staff entry into an item_nursing grid cell. It shows the entry's image, its
 * name as the title, and the name of its level as the description.
 */
package com.galnera.application.ui.home.oldage.nursing

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class NursingListAdapter(data: MutableList<NursingListApi.Bean>) : BaseQuickAdapter<NursingListApi.Bean, BaseViewHolder>(R.layout.item_nursing, data) {


    override fun convert(holder: BaseViewHolder, item: NursingListApi.Bean) {
        ImageLoader.loadImage(context, holder.getView(com.galnera.hykn.R.id.iv), item.image ?: "")
        holder.setText(com.galnera.hykn.R.id.tv_title,item.name)
        // When levels is null, the description is set to null.
        holder.setText(com.galnera.hykn.R.id.tv_desc,item.levels?.name)
    }
}
