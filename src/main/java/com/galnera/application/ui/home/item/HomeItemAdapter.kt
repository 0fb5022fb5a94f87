/*
 * Binds each HomeItemBean to an item_home_item row, putting its title and content into the two
 * text views and applying its image and background resource ids as given.
 */
package com.galnera.application.ui.home.item

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class HomeItemAdapter(data: MutableList<HomeItemBean>) :
    BaseQuickAdapter<HomeItemBean, BaseViewHolder>(R.layout.item_home_item, data) {
    override fun convert(holder: BaseViewHolder, item: HomeItemBean) {
        // The view ids are taken from the com.galnera.hykn R class, so the inflated layout must
        // contain views with those ids.
        holder.setText(com.galnera.hykn.R.id.tv_name, item.title)
            .setText(com.galnera.hykn.R.id.tv_desc, item.content)
            .setImageResource(com.galnera.hykn.R.id.iv, item.imageResource)
            .setBackgroundResource(com.galnera.hykn.R.id.ll_bg, item.bgResource)
    }

}
