/*
 * Binds each restaurant row: it loads the image, sets the title and a description line, and labels
 * the button from the type given when the adapter was built.
 */
package com.galnera.application.ui.home.restaurant

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class RestaurantAdapter(data: MutableList<RestaurantApi.Bean.ListBean>, var type: Int) : BaseQuickAdapter<RestaurantApi.Bean.ListBean, BaseViewHolder>(R.layout.item_restaurant, data) {
    override fun convert(holder: BaseViewHolder, item: RestaurantApi.Bean.ListBean) {
        // A null image URL is passed on as an empty string.
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), item.image ?: "")
        holder.setText(R.id.tv_title, item.title)
        // With des "A", distance "1km" and no price, this shows "A · 1km". With price 50 it shows
        // "A · 人均￥50 · 1km".
        if (item.average_price.isNullOrEmpty())
            holder.setText(R.id.tv_desc, "${item.des ?: ""} · ${item.distance ?: ""}")
        else
            holder.setText(R.id.tv_desc, "${item.des ?: ""} · 人均￥${item.average_price ?: ""} · ${item.distance ?: ""}")
        // Only type 2 shows 查看简介; every other type shows 立即预订.
        if (type == 2) {
            holder.setText(R.id.btn_submit, "查看简介")
        } else {
            holder.setText(R.id.btn_submit, "立即预订")
        }
    }

}
