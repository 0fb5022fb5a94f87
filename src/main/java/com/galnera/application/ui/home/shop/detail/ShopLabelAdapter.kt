package com.galnera.application.ui.home.shop.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.home.item.HomeItemBean

class ShopLabelAdapter(data: MutableList<HomeItemBean>) :
    BaseQuickAdapter<HomeItemBean, BaseViewHolder>(R.layout.item_shop_label, data) {

    override fun convert(holder: BaseViewHolder, item: HomeItemBean) {
        // Only the title is bound. The view id comes from the com.galnera.hykn R class, not this
        // module's R.
        holder.setText(com.galnera.hykn.R.id.tv_content, item.title)
    }
}
