/*
 * Binds Demo2Api.Bean items to item_demo rows: BaseQuickAdapter inflates the layout and calls
 * convert for each row.
 */
package com.galnera.mylibrary.demo.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.mylibrary.R

/**
 * One row per list item, showing its title.
 */
class Demo2Adapter(data: MutableList<Demo2Api.Bean>) :
    BaseQuickAdapter<Demo2Api.Bean, BaseViewHolder>(R.layout.item_demo, data) {

    override fun convert(holder: BaseViewHolder, item: Demo2Api.Bean) {
        // A missing title leaves the row blank.
        holder.setText(R.id.textView, item.title ?: "")
    }
}
