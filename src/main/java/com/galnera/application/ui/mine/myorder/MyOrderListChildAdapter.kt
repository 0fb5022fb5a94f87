/*
 * Binds one product line inside an order row: it loads the image through ImageLoader and shows the
 * title, the price after a currency sign and the quantity. A null field becomes an empty string,
 * so a null price shows only the sign.
 */
package com.galnera.application.ui.mine.myorder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class MyOrderListChildAdapter(data: MutableList<MyOrderListApi.Bean.ItemListBean>) :
    BaseQuickAdapter<MyOrderListApi.Bean.ItemListBean, BaseViewHolder>(R.layout.item_my_order_child, data) {

    override fun convert(holder: BaseViewHolder, item: MyOrderListApi.Bean.ItemListBean) {

        ImageLoader.loadImage(context, holder.getView(com.galnera.hykn.R.id.iv), item.image ?: "")
        holder
            .setText(com.galnera.hykn.R.id.tv_name, item.title?:"")
            .setText(com.galnera.hykn.R.id.tv_price, "￥" + (item.price ?: ""))
            .setText(R.id.tv_number, "共" + (item.number ?: "") + "件")

    }
}
