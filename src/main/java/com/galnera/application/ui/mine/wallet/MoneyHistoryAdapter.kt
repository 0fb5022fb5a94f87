/*
 * Binds each wallet history entry to an item_money_history row, showing its type text, its time
 * and an amount made from mode followed by value. Rows whose mode contains a minus sign show the
 * amount in red; all other rows, including those with a null mode, use colorPrimaryDark.
 */
package com.galnera.application.ui.mine.wallet

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MoneyHistoryAdapter(data: MutableList<MoneyHistoryApi.Bean>) :
    BaseQuickAdapter<MoneyHistoryApi.Bean, BaseViewHolder>(R.layout.item_money_history, data) {

    override fun convert(holder: BaseViewHolder, item: MoneyHistoryApi.Bean) {
        holder.setText(com.galnera.hykn.R.id.tv_title, item.type_text)
            .setText(com.galnera.hykn.R.id.tv_time, item.createtime)
            .setText(com.galnera.hykn.R.id.tv_money, item.mode + item.value)

        // For example, mode "-" and value "10" display as "-10" in red, while a mode of "+" shows
        // the amount in the primary dark color.
        if (item.mode?.contains("-") == true) {
            holder.setTextColor(com.galnera.hykn.R.id.tv_money, Color.parseColor("#FF1631"))
        } else {
            holder.setTextColor(
                com.galnera.hykn.R.id.tv_money,
                ContextCompat.getColor(context, com.galnera.hykn.R.color.colorPrimaryDark)
            )
        }
    }
}
