/*
 * Binds each received nurse order to a list row: its image, order number, service name,
 * appointment time and remark, plus a status label and up to two action buttons chosen by the
 * status code. Every status branch sets the visibility of both buttons. This means a recycled row
 * never keeps button state from the order it showed before.
 */
package com.galnera.application.ui.mine.nurse.myreceiving

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class MyReceivingAdapter(data:MutableList<MyReceivingApi.Bean.ListBean>) : BaseQuickAdapter<MyReceivingApi.Bean.ListBean, BaseViewHolder>(R.layout.item_nurse_order_my_receiving,data) {
    override fun convert(holder: BaseViewHolder, item: MyReceivingApi.Bean.ListBean) {
        // A missing image URL is passed as an empty string rather than null.
        ImageLoader.loadImage(context, holder.getView(R.id.iv), item.serve_image ?: "")
        holder
            .setText(R.id.tv_title, "订单${item.nurse_sn?:""}")?.setText(R.id.tv_name, item.serve_name)
            ?.setText(R.id.tv_time1, "预约服务：${item.appointment_time}")
            ?.setText(R.id.tv_remark, "备注：${if (item.remark.isNullOrEmpty())"无" else item.remark}")

        // Each known code pairs a label with at most one visible button: 1 and 20 show the submit
        // button with an action text, 10 shows only the gray button with "等待确认", and 0, 2 and 30
        // show neither.
        when (item.status) {
            0 -> {
                holder.setText(R.id.tv_status, "待接单")
                    ?.setGone(R.id.btn_gray, true)?.setGone(R.id.btn_submit, true)
            }
            1 -> {
                holder.setText(R.id.tv_status, "待出发")?.setText(R.id.btn_submit, "确认出发")
                    ?.setGone(R.id.btn_gray, true)?.setGone(R.id.btn_submit, false)
            }
            2 -> {
                holder.setText(R.id.tv_status, "已取消")
                    ?.setGone(R.id.btn_gray, true)?.setGone(R.id.btn_submit, true)
            }
            10 -> {
                holder.setText(R.id.tv_status, "待服务")?.setText(R.id.btn_gray,"等待确认")
                    ?.setGone(R.id.btn_gray, false)?.setGone(R.id.btn_submit, true)
            }

            20 -> {
                holder.setText(R.id.tv_status, "服务中")?.setText(R.id.btn_submit, "确认完成")
                    ?.setGone(R.id.btn_gray, true)?.setGone(R.id.btn_submit, false)
            }
            30 -> {
                holder.setText(R.id.tv_status, "已完成")
                    ?.setGone(R.id.btn_gray, true)?.setGone(R.id.btn_submit, true)
            }

            else -> holder.setText(R.id.tv_status, "")
                ?.setGone(R.id.btn_gray, true)?.setGone(R.id.btn_submit, true)
        }
    }
}
