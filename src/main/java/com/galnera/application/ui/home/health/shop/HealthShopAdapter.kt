/*
 * Binds each shop list item to a row of the item_health layout, filling its image, title,
 * description and price views.
 */
package com.galnera.application.ui.home.health.shop

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class HealthShopAdapter(data: MutableList<HealthShopApi.Bean.ListBean>) :
    BaseQuickAdapter<HealthShopApi.Bean.ListBean, BaseViewHolder>(R.layout.item_health, data) {
    override fun convert(holder: BaseViewHolder, item: HealthShopApi.Bean.ListBean) {
        val imageView = holder.getView<ImageView>(com.galnera.hykn.R.id.iv)
        // A null image address is passed to the loader as an empty string rather than as null.
        ImageLoader.loadImage(context,
            imageView,
            item.image ?: "")
        holder.setText(com.galnera.hykn.R.id.tv_title,item.title)
        holder.setText(com.galnera.hykn.R.id.tv_desc,item.desc)
        // The price is shown with a yuan sign in front, so a sales_price of 99 reads ￥99.
        holder.setText(com.galnera.hykn.R.id.tv_price,"￥"+item.sales_price)
    }

}
