/*
 * Binds each navigation entry of the left-hand list to a row. The name goes into the text view,
 * and the entry's isChecked flag picks either the highlighted style (tinted background, visible
 * marker, primary text color) or the plain style (white background, hidden marker, muted text).
 */
package com.galnera.application.ui.home.oldage.allservice.left

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.home.oldage.OldAgeApi

class ServiceLeftAdapter(data: MutableList<OldAgeApi.Bean.NavBean>) :
    BaseQuickAdapter<OldAgeApi.Bean.NavBean, BaseViewHolder>(R.layout.item_service_left, data) {

    /**
     * The base adapter calls this for every row it binds, so the row shows whatever isChecked
     * holds at bind time. A flag change appears only after that row is rebound.
     */
    override fun convert(holder: BaseViewHolder, item: OldAgeApi.Bean.NavBean) {
        holder.setText(R.id.tv, item.name)
        // Both branches set background, marker and text color,
        // because a recycled holder would otherwise keep the previous row's selected look.
        if (item.isChecked){
            holder.setBackgroundResource(R.id.ll_bg,com.galnera.hykn.R.color.color_bg)
            holder.setVisible(R.id.v,true)
            holder.setTextColorRes(R.id.tv,com.galnera.hykn.R.color.colorPrimaryDark)
        }else{
            holder.setBackgroundResource(R.id.ll_bg,R.color.white)
            holder.setVisible(R.id.v,false)
            holder.setTextColorRes(R.id.tv,com.galnera.hykn.R.color.color_text3)
        }
    }



}
