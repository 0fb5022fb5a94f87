/*
 * Binds each hot-service bean to a card showing its image, title, description and price, with a
 * price unit label chosen from charge_role.
 */
package com.galnera.application.ui.home.oldage.allservice.right

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.home.oldage.hotservice.HotServiceApi
import com.galnera.mylibrary.utils.ImageLoader

class ServiceRightAdapter(data: MutableList<HotServiceApi.Bean>) :
    BaseQuickAdapter<HotServiceApi.Bean, BaseViewHolder>(R.layout.item_hot_service_right, data) {

    override fun convert(holder: BaseViewHolder, item: HotServiceApi.Bean) {
        // A null image is passed to the loader as an empty string, so the loader never receives
        // null.
        ImageLoader.loadImage(context, holder.getView(R.id.iv), item.image ?: "")
        holder.setText(R.id.tv_title, item.name)
          ?.setText(R.id.tv_desc, item.des)
          ?.setText(R.id.tv_price, item.price)
        // Only the exact string "1" selects the per-day unit. Any other value, including null,
        // falls through to the per-hour unit.
        if (item.charge_role == "1"){
            holder.setText(R.id.tv_unit,"元/天")
        }else{
            holder.setText(R.id.tv_unit,"元/小时")
        }
    }



}
