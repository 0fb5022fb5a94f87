/*
 * Binds each item of a shop order to one row of item_order_confirm_child, showing its image,
 * title, price after a yuan sign and quantity after an x.
 */
package com.galnera.application.ui.mine.myorder.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.mine.myorder.MyOrderListApi
import com.galnera.mylibrary.utils.ImageLoader

class ShopOrderDetailChildAdapter(data: MutableList<MyOrderListApi.Bean.ItemListBean>) :
    BaseQuickAdapter<MyOrderListApi.Bean.ItemListBean, BaseViewHolder>(R.layout.item_order_confirm_child, data) {
    override fun convert(holder: BaseViewHolder, item: MyOrderListApi.Bean.ItemListBean) {
        ImageLoader.loadImage(context, holder.getView(R.id.iv),item.image?:"")
        // Null fields become empty text, so a missing price still shows the bare currency sign.
        holder.setText(R.id.tv_name, item.title?:"")
            .setText(R.id.tv_price, "￥"+(item.price?:""))
            .setText(R.id.tv_number, "x"+(item.number?:""))
    }

}
