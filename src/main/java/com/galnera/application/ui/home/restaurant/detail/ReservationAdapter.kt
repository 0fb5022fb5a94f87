package com.galnera.application.ui.home.restaurant.detail

import android.widget.ProgressBar
import com.blankj.utilcode.util.EncodeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class ReservationAdapter(data: MutableList<RestaurantDetailApi.Bean.ItemsBean>) : BaseQuickAdapter<RestaurantDetailApi.Bean.ItemsBean, BaseViewHolder>(
        R.layout.item_reservation, data) {

    override fun convert(holder: BaseViewHolder, item: RestaurantDetailApi.Bean.ItemsBean) {
        holder.setText(R.id.tv_title, item.title)?.setText(R.id.tv_desc, EncodeUtils.htmlDecode(item.des ?: ""))?.setText(R.id.tv_status, "${item.hav_num}/${item.num}")?.setText(R.id.tv_money, "￥${item.price ?: ""}")
        // The button is enabled only when status is 1.
        holder.setEnabled(R.id.btn_submit, item.status == 1)
        // The bar shows the share still left as an integer percent. For example, num 10 and
        // hav_num 3 gives 70; a table with num 0 has nothing left.
        holder.getView<ProgressBar>(R.id.progressBar).progress = if (item.num > 0) (item.num - item.hav_num) * 100 / item.num else 0
    }
}
