/*
 * Binds each coupon's title, validity range, amount and minimum-spend text into rows of the coupon
 * picker list.
 */
package com.galnera.application.ui.home.shop.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.mine.coupon.CouponApi

class CouponSelectAdapter(data: MutableList<CouponApi.Bean>) :
    BaseQuickAdapter<CouponApi.Bean, BaseViewHolder>(R.layout.item_coupon_select, data) {

    override fun convert(holder: BaseViewHolder, item: CouponApi.Bean) {
        // Null text fields fall back to an empty string; the time row joins starttime and endtime
        // with " - ".
        holder.setText(com.galnera.hykn.R.id.tv_name, item.title ?: "")
            .setText(com.galnera.hykn.R.id.tv_time, "${item.starttime} - ${item.endtime}")
            .setText(com.galnera.hykn.R.id.tv_money, item.money ?: "")
            .setText(R.id.tv_money_man, item.min_money ?: "")
    }
}
