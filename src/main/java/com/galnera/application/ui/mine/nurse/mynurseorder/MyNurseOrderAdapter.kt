/*
 * Binds one nurse order row: image, "订单" plus the order number, service name, appointment time and
 * remark. The status code picks the status text and decides which of the two buttons show and what
 * they say. Codes 0, 1, 2, 10, 20 and 30 are mapped. Any other code shows a blank status and no
 * buttons. Click handling is not set here.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class MyNurseOrderAdapter(data: MutableList<MyNurseOrderApi.Bean.ListBean>) :
    BaseQuickAdapter<MyNurseOrderApi.Bean.ListBean, BaseViewHolder>(
        R.layout.item_nurse_order_receiving,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: MyNurseOrderApi.Bean.ListBean) {
        // A null image URL is passed as an empty string.
        ImageLoader.loadImage(
            context,
            holder.getView(com.galnera.hykn.R.id.iv),
            item.serve_image.orEmpty()
        )

        val title = "订单${item.nurse_sn.orEmpty()}"
        // A null or empty remark shows as "备注：无".
        var remark = item.remark ?: ""
        if (remark.isEmpty()){
            remark = "无"
        }
        holder.setText(com.galnera.hykn.R.id.tv_title, title)
            ?.setText(com.galnera.hykn.R.id.tv_name, item.serve_name)
            ?.setText(R.id.tv_time1, "预约服务：${item.appointment_time}")
            ?.setText(com.galnera.hykn.R.id.tv_remark, "备注：$remark")
        // Rows are recycled, so every branch sets visibility for both buttons, and no row keeps
        // the previous item's buttons. Code 0 shows only the gray cancel button. Codes 1 and 10
        // show contact and "开始服务". Code 20 shows contact and "确认完成". Codes 2 and 30 hide both.
        when (item.status) {
            0 -> {
                // The submit button's text is not set here, since it is hidden.
                holder.setText(com.galnera.hykn.R.id.tv_status, "待接单")
                    ?.setText(R.id.btn_gray, "取消订单")
                    ?.setGone(R.id.btn_gray, false)
                    ?.setGone(com.galnera.hykn.R.id.btn_submit, true)
            }
            2 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "已取消")
                    ?.setGone(R.id.btn_gray, true)
                    ?.setGone(com.galnera.hykn.R.id.btn_submit, true)
            }

            1 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "已接单")
                    ?.setText(R.id.btn_gray, "联系护工")
                    ?.setText(com.galnera.hykn.R.id.btn_submit, "开始服务")
                    ?.setGone(R.id.btn_gray, false)
                    ?.setGone(com.galnera.hykn.R.id.btn_submit, false)
            }
            10 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "已出发")
                    ?.setText(R.id.btn_gray, "联系护工")
                    ?.setText(com.galnera.hykn.R.id.btn_submit, "开始服务")
                    ?.setGone(R.id.btn_gray, false)
                    ?.setGone(com.galnera.hykn.R.id.btn_submit, false)
            }
            20 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "服务中")
                    ?.setText(R.id.btn_gray, "联系护工")
                    ?.setText(com.galnera.hykn.R.id.btn_submit, "确认完成")
                    ?.setGone(R.id.btn_gray, false)
                    ?.setGone(com.galnera.hykn.R.id.btn_submit, false)
            }
            30 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "已完成")
                    ?.setGone(R.id.btn_gray, true)
                    ?.setGone(com.galnera.hykn.R.id.btn_submit, true)
            }
            else -> {
                // Clears the status text so a recycled row does not show a stale label.
                holder.setText(com.galnera.hykn.R.id.tv_status, "")
                    ?.setGone(R.id.btn_gray, true)
                    ?.setGone(com.galnera.hykn.R.id.btn_submit, true)
            }
        }
    }
}
