/*
 * Binds each time-slot bean to a list row, showing its name and, only for checked beans, a status
 * view alongside a different text colour.
 */
package com.galnera.application.ui.home.oldage.servicedetail.dialog.right

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class TimeRightAdapter(data: MutableList<TimeRightApi.Bean>) :
    BaseQuickAdapter<TimeRightApi.Bean, BaseViewHolder>(R.layout.item_service_time_right, data) {
    override fun convert(holder: BaseViewHolder, item: TimeRightApi.Bean) {
        holder.setText(R.id.tv, item.name ?: "")
        // Both branches set colour and visibility so a recycled row never shows a stale status
        // view, and a null checked is treated as unchecked.
        if (item.checked == true) {
            holder.setTextColorRes(R.id.tv, com.galnera.hykn.R.color.color_text9)
            holder.setVisible(com.galnera.hykn.R.id.tv_status, true)
        } else {
            holder.setTextColorRes(R.id.tv, com.galnera.hykn.R.color.color_text3)
            holder.setVisible(com.galnera.hykn.R.id.tv_status, false)
        }
    }
}
