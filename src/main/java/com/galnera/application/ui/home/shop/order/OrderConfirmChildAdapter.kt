/*
 * Binds each product line of an order-confirmation list to a row showing its image, title, price
 * and quantity.
 */
package com.galnera.application.ui.home.shop.order

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.home.shop.order.api.OrderConfirmApi
import com.galnera.mylibrary.utils.ImageLoader

class OrderConfirmChildAdapter(data: MutableList<OrderConfirmApi.Bean.ProductBean>) : BaseQuickAdapter<OrderConfirmApi.Bean.ProductBean, BaseViewHolder>(
    R.layout.item_order_confirm_child, data){
    override fun convert(holder: BaseViewHolder, item: OrderConfirmApi.Bean.ProductBean) {
        // A null image URL is passed to the loader as an empty string instead of null.
        ImageLoader.loadImage(context,holder.getView<ImageView>(com.galnera.hykn.R.id.iv),item.image?: "")
        // The price gets a yuan-sign prefix and the quantity an "x" prefix, so number 2 shows as
        // "x2" and a null number as just "x".
        holder.setText(com.galnera.hykn.R.id.tv_name,item.title?: "")
            .setText(com.galnera.hykn.R.id.tv_price,"￥${item.sales_price}")
            .setText(R.id.tv_number,"x${item.number?: ""}")
    }
}
