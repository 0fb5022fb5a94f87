/*
 * Binds each order from the list response to the order row layout: the service image, the order
 * number in the title, the service name, the appointment time and the remark. A numeric status
 * sets the status label and decides which action buttons are visible. The button IDs match the
 * child-click IDs the activity registers.
 */
package com.galnera.application.ui.mine.nurse.orderreceiving

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class OrderReceivingAdapter(data: MutableList<OrderReceivingApi.Bean.ListBean>) :
    BaseQuickAdapter<OrderReceivingApi.Bean.ListBean, BaseViewHolder>(
        R.layout.item_nurse_order_receiving,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: OrderReceivingApi.Bean.ListBean) {

        // With no image URL, an empty string is passed to the loader.
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.iv), (item?.serve_image ?: ""))

        // The remark shows "无" when it is null or empty. The title and time are built from
        // concatenated strings.
        holder.setText(R.id.tv_title,"订单"+( item?.nurse_sn ?: ""))
            ?.setText(R.id.tv_name,item?.serve_name)
            ?.setText(R.id.tv_time1,"预约服务："+item?.appointment_time)
            ?.setText(R.id.tv_remark,"备注："+(if ((item?.remark?.length?:0)==0) "无" else item?.remark))

        // A missing status becomes -1, which falls to the else branch.
        val status = item?.status ?: -1

        // Holders are recycled, so every branch sets btn_submit visibility explicitly, and the call
        // button that an unknown status hides is shown again first. Only status 0, waiting for
        // acceptance, shows the accept button.
        holder.setGone(R.id.btn_gray, false)
        when (status) {

            // The accept button shows only for status 0.
            0 -> {

                //待接单
                holder.setText(R.id.tv_status, "待接单")?.setGone(R.id.btn_submit, false)
            }
            10 -> {

                //已出发
                holder.setText(R.id.tv_status,"已出发")?.setGone(R.id.btn_submit,true)
            }
            20 -> {

                //服务中
                holder.setText(R.id.tv_status,"服务中")?.setGone(R.id.btn_submit,true)
            }
            30 -> {

                //已完成
                holder.setText(R.id.tv_status,"已完成")?.setGone(R.id.btn_submit,true)
            }


            1 -> {
                //已接单
                holder.setText(R.id.tv_status, "已接单")?.setGone(R.id.btn_submit, true)
            }
            2 -> {
                //已取消
                holder.setText(R.id.tv_status, "已取消")?.setGone(R.id.btn_submit, true)
            }
            else -> {
                // For an unknown status the label is blanked and both buttons are hidden.
                holder.setText(R.id.tv_status, "")?.setGone(R.id.btn_gray, true)
                    ?.setGone(R.id.btn_submit, true)
            }
        }
    }
}
