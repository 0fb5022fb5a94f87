/*
 * Binds each hot-service entry into an item_hot_service row. It loads the entry's image, fills the
 * title, description and price, and picks the price unit from charge_role.
 */
package com.galnera.application.ui.home.oldage.hotservice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class HotServiceAdapter(data: MutableList<HotServiceApi.Bean>) : BaseQuickAdapter<HotServiceApi.Bean, BaseViewHolder>(R.layout.item_hot_service, data) {


    override fun convert(holder: BaseViewHolder, item: HotServiceApi.Bean) {
        // A null image URL is passed to the loader as an empty string.
        ImageLoader.loadImage(context, holder.getView(com.galnera.hykn.R.id.iv), item.image ?: "")
        holder.setText(com.galnera.hykn.R.id.tv_title,item.name)?.setText(com.galnera.hykn.R.id.tv_desc,item.des)?.setText(com.galnera.hykn.R.id.tv_price,item.price)
        // Only a charge_role of "1" shows the per-day unit. Any other value, null included, falls
        // through to the per-hour unit.
        if(item.charge_role=="1"){
            holder.setText(com.galnera.hykn.R.id.tv_unit,"元/天")
        }else{
            holder.setText(com.galnera.hykn.R.id.tv_unit,"元/小时")
        }
    }
}
