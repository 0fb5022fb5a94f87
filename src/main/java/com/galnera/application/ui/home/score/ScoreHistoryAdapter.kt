/*
 * Binds each score history entry to a list row, showing its type text, the mode joined to the
 * value as the amount, and the creation time.
 */
package com.galnera.application.ui.home.score

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class ScoreHistoryAdapter(data: MutableList<ScoreHistoryApi.Bean>) :
    BaseQuickAdapter<ScoreHistoryApi.Bean, BaseViewHolder>(
        R.layout.item_score_history, data
    ) {

    override fun convert(holder: BaseViewHolder, item: ScoreHistoryApi.Bean) {
        // A null value adds nothing, so mode "-" with value 5 shows "-5" and a null value shows
        // "-".
        holder.setText(com.galnera.hykn.R.id.tv_title,item.type_text)
            .setText(R.id.tv_number,"${item.mode}${item.value ?: ""}")
            .setText(com.galnera.hykn.R.id.tv_time,item.createtime)
        // Both branches set the colour so a reused row never keeps the previous entry's colour; a
        // null mode falls to the orange branch.
        if (item.mode?.contains("-") == true){
            holder.setTextColor(R.id.tv_number, Color.parseColor("#999999"))
        }else{
            holder.setTextColor(R.id.tv_number, Color.parseColor("#FF621C"))
        }

    }
}
