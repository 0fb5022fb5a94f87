/*
 * Binds each time-option bean to a list row, showing its name and colouring the text by whether
 * the bean is checked.
 */
package com.galnera.application.ui.home.oldage.servicedetail.dialog.left

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class TimeLeftAdapter(data: MutableList<TimeLeftApi.Bean>) :
    BaseQuickAdapter<TimeLeftApi.Bean, BaseViewHolder>(R.layout.item_service_time_left, data) {
    override fun convert(holder: BaseViewHolder, item: TimeLeftApi.Bean) {
        holder.setText(R.id.tv, item.name ?: "")
        // A null checked counts as unchecked, and both branches set the colour so a recycled row
        // never keeps the previous item's colour.
        if (item.checked == true) {
            holder.setTextColorRes(R.id.tv, com.galnera.hykn.R.color.colorPrimaryDark)
        } else {
            holder.setTextColorRes(R.id.tv, com.galnera.hykn.R.color.color_text3)
        }
    }
}
