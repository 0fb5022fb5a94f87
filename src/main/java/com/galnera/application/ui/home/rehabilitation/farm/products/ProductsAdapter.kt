/*
 * Binds each ProductsApi.Bean to an item_product row: the image, the title, the description and a
 * price text built in convert.
 */
package com.galnera.application.ui.home.rehabilitation.farm.products

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.hykn.R
import com.galnera.mylibrary.utils.ImageLoader

/**
 * Product tile: image, title, description and "￥sales_price[+score_price积分]".
 */
class ProductsAdapter(data: MutableList<ProductsApi.Bean>) :
    BaseQuickAdapter<ProductsApi.Bean, BaseViewHolder>(com.galnera.application.R.layout.item_product, data) {

    override fun convert(holder: BaseViewHolder, item: ProductsApi.Bean) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), item.image ?: "")
        // Points are appended only when score_price is neither empty nor "0". For example,
        // sales_price "99" with score_price "0" shows "￥99", and a null sales_price shows just
        // "￥".
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_desc, item.desc)
            .setText(R.id.tv_price, "￥${item.sales_price ?: ""}".plus(if (item.score_price.isNullOrEmpty() || "0" == item.score_price) "" else "+${item.score_price}积分"))
            // tv_sale_number is the "取消收藏" button of the collection list, which shares this row.
            .setGone(R.id.tv_sale_number, true)
    }
}
