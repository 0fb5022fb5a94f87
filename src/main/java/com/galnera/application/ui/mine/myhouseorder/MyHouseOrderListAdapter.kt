/*
 * Binds each MyHouseOrderListApi.Bean to one item_my_house_order row: image, title, a stay
 * summary, price, then a status label and two buttons driven by stated. Null text fields are shown
 * as empty strings. Stated codes 1 to 4 use the same labels as the activity's tabs at positions 1
 * to 4.
 */
package com.galnera.application.ui.mine.myhouseorder

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class MyHouseOrderListAdapter(
    data: MutableList<MyHouseOrderListApi.Bean>
) : BaseQuickAdapter<MyHouseOrderListApi.Bean, BaseViewHolder>(
    R.layout.item_my_house_order,
    data
) {
    override fun convert(holder: BaseViewHolder, item: MyHouseOrderListApi.Bean) {
        val ivHead = holder.getView<ImageView>(com.galnera.hykn.R.id.iv)
        ImageLoader.loadImage(context, ivHead, item.room_image ?: "")

        holder.setText(com.galnera.hykn.R.id.tv_title, item.room_title ?: "")
            .setText(
                com.galnera.hykn.R.id.tv_name,
                "${item.start_time ?: ""} - ${item.end_time ?: ""} · ${item.night}晚 · ${item.user_num}人入住"
            )
            .setText(R.id.tv_number, "金额：￥" + (item.total_price ?: ""))

        // setGone(id, true) hides a view and false shows it. Code 1 shows both buttons, 2 shows
        // only btn_gray, and 3 and 4 hide both.
        when (item.stated) {
            1 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "待支付")
                    .setGone(R.id.btn_gray, false)
                    .setGone(com.galnera.hykn.R.id.btn_submit, false)
            }

            2 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "进行中")
                    .setGone(R.id.btn_gray, false)
                    .setGone(com.galnera.hykn.R.id.btn_submit, true)
            }

            3 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "已完成")
                    .setGone(R.id.btn_gray, true)
                    .setGone(com.galnera.hykn.R.id.btn_submit, true)
            }

            4 -> {
                holder.setText(com.galnera.hykn.R.id.tv_status, "已取消")
                    .setGone(R.id.btn_gray, true)
                    .setGone(com.galnera.hykn.R.id.btn_submit, true)
            }
        }
    }
}
