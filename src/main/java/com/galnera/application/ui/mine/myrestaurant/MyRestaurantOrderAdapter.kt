/*
 * Binds each booking row: the image, the title with the item name in brackets, the contact name
 * and phone, and the time. Null fields are shown as empty text. Two buttons share one slot. The
 * cancel button stays only for bookings that are neither finished nor cancelled. Otherwise a
 * status button appears, labelled for the booking's state.
 */
package com.galnera.application.ui.mine.myrestaurant

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class MyRestaurantOrderAdapter(data: MutableList<MyRestaurantOrderApi.Bean.ListBean>) :
    BaseQuickAdapter<MyRestaurantOrderApi.Bean.ListBean, BaseViewHolder>(
        R.layout.item_my_restaurant, data
    ) {

    override fun convert(holder: BaseViewHolder, item: MyRestaurantOrderApi.Bean.ListBean) {
        // status 2: 已取消
        // is_over 1: 已完成

        ImageLoader.loadImage(
            context, holder.getView<ImageView>(com.galnera.hykn.R.id.iv), item.canteen_image ?: ""
        )
        holder.setText(
            com.galnera.hykn.R.id.tv_title, "${item.canteen_title ?: ""}(${item.item_title ?: ""})"
        )?.setText(
            com.galnera.hykn.R.id.tv_name, "${item.name ?: ""}  ${item.phone ?: ""}"
        )?.setText(
            com.galnera.hykn.R.id.tv_time, item.appointment_time ?: ""
        )
        holder.setGone(R.id.btn_complete, !(item.is_over == 1))
        val btn_cancel = holder.getView<SleTextButton>(com.galnera.hykn.R.id.btn_cancel)
        val btn_complete = holder.getView<SleTextButton>(R.id.btn_complete)
        // Example: is_over 1 with status 2 hides cancel and shows the status button. Its label
        // ends as the cancelled text because that check runs last.
        holder.setGone(com.galnera.hykn.R.id.btn_cancel, item.is_over == 1 || item.status == 2)
        holder.setGone(R.id.btn_complete, item.is_over != 1 && item.status != 2)
        if (item.is_over == 1) {
            btn_complete.text = "已完成"
        }
        if (item.status == 2) {
            btn_complete.text = "已取消"

        }

    }


}
