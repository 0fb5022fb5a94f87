/*
 * Binds each label string in the data list to the textView of one item_nav_list cell; click
 * handling is attached by the caller.
 */
package com.galnera.mylibrary.demo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.mylibrary.R

class NavListAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_nav_list, data) {

    override fun convert(holder: BaseViewHolder, title: String) {
        holder.setText(R.id.textView, title)
    }
}
