/*
 * Binds each coupon bean to the item_coupon layout, showing title, validity range, amounts and
 * description as text, with null fields shown as empty strings.
 */
package com.galnera.application.ui.mine.coupon

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class CouponAdapter(data: MutableList<CouponApi.Bean>, var show: Boolean = false) : BaseQuickAdapter<CouponApi.Bean, BaseViewHolder>(R.layout.item_coupon, data) {
    override fun convert(holder: BaseViewHolder, item: CouponApi.Bean) {
        holder.setText(com.galnera.hykn.R.id.tv_name,item?.title?:"")
            .setText(com.galnera.hykn.R.id.tv_time,"${item.starttime} - ${item.endtime}")
            .setText(com.galnera.hykn.R.id.tv_money,item.money?:"")
            .setText(R.id.tv_money_man,item.min_money?:"")
            .setText(com.galnera.hykn.R.id.tv_desc,item.desc?:"")
            .setGone(R.id.tv_zhan_kai,item.checked ?: false)
            .setGone(R.id.tv_shou_qi,!(item.checked ?: false))
            .setGone(R.id.ll_remark,!(item.checked ?: false))
            .setGone(R.id.btn_use,show)
    }
}
