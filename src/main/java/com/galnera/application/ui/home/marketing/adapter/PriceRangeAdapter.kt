/*
 * Shows each price range as a chip in item_price_range, with its two bounds as the label. The
 * background and text color switch with the item's checked flag.
 */
package com.galnera.application.ui.home.marketing.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class PriceRangeAdapter(data: MutableList<PriceRangeApi.Bean.ListBean>?) :
    BaseQuickAdapter<PriceRangeApi.Bean.ListBean, BaseViewHolder>(R.layout.item_price_range, data) {
    override fun convert(holder: BaseViewHolder, item: PriceRangeApi.Bean.ListBean) {
        // Each bound goes through toInt. A null bound prints as the text null in the template.
        holder.setText(R.id.tv_title, "${item?.start_price?.toInt()}-${item?.end_price?.toInt()}")

        // Only true counts as selected. False or null get the unselected style.
        if (item?.checked == true) {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_main)
                ?.setTextColorRes(R.id.tv_title, R.color.white)

        } else {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_search)
                ?.setTextColorRes(R.id.tv_title, com.galnera.hykn.R.color.color_text3)

        }
    }
}
