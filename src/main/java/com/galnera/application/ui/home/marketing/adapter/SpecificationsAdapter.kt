/*
 * Shows each specification name as a chip, reusing the item_price_range layout. Styling follows
 * the checked flag, exactly as in the price range chips.
 */
package com.galnera.application.ui.home.marketing.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class SpecificationsAdapter(data: MutableList<SpecificationsApi.Bean.ListBean>?) :
    BaseQuickAdapter<SpecificationsApi.Bean.ListBean, BaseViewHolder>(R.layout.item_price_range, data) {
    override fun convert(holder: BaseViewHolder, item: SpecificationsApi.Bean.ListBean) {
        // A null name renders as the text null, because the template converts it.
        holder.setText(R.id.tv_title, "${item?.name}")
        // True gives the highlighted background with white text. False or null fall back to the
        // search background and a text color taken from another module's resources.
        if (item?.checked == true) {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_main)
                ?.setTextColorRes(R.id.tv_title, R.color.white)

        } else {
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r99_search)
                ?.setTextColorRes(R.id.tv_title, com.galnera.hykn.R.color.color_text3)
        }


    }
}
