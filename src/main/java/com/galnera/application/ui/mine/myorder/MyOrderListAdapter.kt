/*
 * Binds each order row: the source label, the status text and the item count. It then shows or
 * hides two action buttons and sets their labels from order_status. Last, it fills a nested list
 * with the order's products.
 */
package com.galnera.application.ui.mine.myorder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MyOrderListAdapter(data: MutableList<MyOrderListApi.Bean>) :
    BaseQuickAdapter<MyOrderListApi.Bean, BaseViewHolder>(R.layout.item_my_order, data) {

    override fun convert(holder: BaseViewHolder, item: MyOrderListApi.Bean) {
        // A null order_type_text falls back to a fixed label. The count text is hidden when
        // item_num is 1 or less, so 1 hides it and 3 shows "共3件".
        holder
            .setText(com.galnera.hykn.R.id.tv_title, item.order_type_text ?: "自营商城")
            .setText(com.galnera.hykn.R.id.tv_status, item.order_status_text ?: "")
            .setGone(com.galnera.hykn.R.id.tv_order_number, item.item_num <= 1)
            .setText(com.galnera.hykn.R.id.tv_order_number, "共" + item.item_num + "件")
        // order_status is compared as a string. A value outside "0" to "5" changes neither button,
        // so a recycled row keeps whatever the last bound order set.
        when (item.order_status) {
            "0" -> {
                holder.setGone(R.id.btn_gray, true)
                holder.setGone(com.galnera.hykn.R.id.btn_submit, true)
            }
            "1" -> {
                holder.setGone(R.id.btn_gray, false)
                holder.setGone(com.galnera.hykn.R.id.btn_submit, false)
                holder.setText(R.id.btn_gray,"取消订单")
                holder.setText(com.galnera.hykn.R.id.btn_submit,"立即支付")

            }
            "2" -> {
                holder.setGone(R.id.btn_gray, true)
                holder.setText(R.id.btn_gray,"取消订单")
                holder.setGone(com.galnera.hykn.R.id.btn_submit, true)

            }
            "3" -> {
                holder.setGone(R.id.btn_gray, true)
                holder.setGone(com.galnera.hykn.R.id.btn_submit, false)
                holder.setText(com.galnera.hykn.R.id.btn_submit,"确认收货")

            }
            "4" -> {
                holder.setGone(R.id.btn_gray, false)
                holder.setText(R.id.btn_gray,"申请售后")
                holder.setGone(com.galnera.hykn.R.id.btn_submit, true)

            }
            "5" -> {
                holder.setGone(R.id.btn_gray, false)
                holder.setText(R.id.btn_gray,"取消申请")
                holder.setGone(com.galnera.hykn.R.id.btn_submit, true)
            }
        }
        // A new child adapter and layout manager are made on every bind, so a recycled row shows
        // only this order's item_list.
        val adapter = MyOrderListChildAdapter(arrayListOf())
        val view = holder.getView<RecyclerView>(com.galnera.hykn.R.id.recyclerView)
        view?.layoutManager = LinearLayoutManager(context)
        view?.adapter = adapter
        adapter.setNewInstance(item.item_list)
    }
}
