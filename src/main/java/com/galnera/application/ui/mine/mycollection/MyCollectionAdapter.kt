/*
 * Binds each collected product into an item_product card, showing its image, title, description, a
 * fixed un-collect label on tv_sale_number and a combined cash-plus-points price.
 */
package com.galnera.application.ui.mine.mycollection

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.hykn.R
import com.galnera.mylibrary.utils.ImageLoader

class MyCollectionAdapter(data: MutableList<MyCollectionApi.Bean>) : BaseQuickAdapter<MyCollectionApi.Bean, BaseViewHolder>(com.galnera.application.R.layout.item_product, data) {

    override fun convert(holder: BaseViewHolder, item: MyCollectionApi.Bean) {
        item.run {
            ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), image
                    ?: "")
            holder.setText(R.id.tv_title, title)
                    ?.setText(R.id.tv_desc, desc)
                    ?.setText(R.id.tv_sale_number, "取消收藏")

            // Example: sales_price 99 and score_price "50" give "￥99+50积分"; a null, empty or "0"
            // score_price gives just "￥99".
            holder.setText(R.id.tv_price, "￥${sales_price}".plus(if (score_price.isNullOrEmpty() or ("0" == score_price)) "" else "+${score_price}积分"))
        }
    }

}
