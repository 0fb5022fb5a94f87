/*
 * Binds each MoneyListApi.Bean to a row, showing money, a bonus label built from give_money, and a
 * background chosen by checked.
 */
package com.galnera.application.ui.mine.wallet.recharge

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class ReChargeAdapter(data: MutableList<MoneyListApi.Bean>) :
    BaseQuickAdapter<MoneyListApi.Bean, BaseViewHolder>(
        R.layout.item_charge_chat,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: MoneyListApi.Bean) {
        var give_money = item.give_money ?: ""
        // Trims a trailing ".00", so "20.00" shows as "20", while "20.50" stays as it is.
        if (give_money.endsWith(".00"))
            give_money = give_money.substring(0, give_money.length - 3)
        val money = item.money ?: ""
        holder.setText(R.id.tv_money, money)
            .setText(R.id.tv_zeng, "赠${give_money}元")
            .setGone(R.id.tv_zeng, give_money.isEmpty() || give_money == "0")

        // A null checked counts as not selected.
        if (item.checked == true)
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r5_gift_bg_y)
        else
            holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_r5_gift_bg_n)
    }
}
