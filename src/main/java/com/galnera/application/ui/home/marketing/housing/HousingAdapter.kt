/*
 * Binds each housing list entry to an item_housing row. It loads the image, sets the title and
 * sale price, builds a one-line summary, shows the original price struck through, and hides the
 * price block when type is 2.
 */
package com.galnera.application.ui.home.marketing.housing

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class HousingAdapter(data: MutableList<HousingApi.Bean.ListBean>, var type: Int) :
    BaseQuickAdapter<HousingApi.Bean.ListBean, BaseViewHolder>(R.layout.item_housing, data) {
    override fun convert(holder: BaseViewHolder, item: HousingApi.Bean.ListBean) {
        ImageLoader.loadImage(context, holder.getView(com.galnera.hykn.R.id.iv), item.image ?: "")
        holder.setText(com.galnera.hykn.R.id.tv_title, item.title)
        holder.setText(
            com.galnera.hykn.R.id.tv_desc,
            (item.user_num ?: 1).toString() + "人入住 · " + (if (item.bed_type == "1") "单人床" else "双人床") + " · " + (item.room_size
                ?: "") + "㎡ · " + if (item.is_breakfast == "1") "含早餐" else "不含早餐"
                    )
        holder.setText(com.galnera.hykn.R.id.tv_price, item.sale_price)

        val total = holder.getView<TextView>(com.galnera.hykn.R.id.tv_total_price)
        total?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        total?.text = "￥" + (item.original_price ?: "") + "/晚"

        holder.setText(
            R.id.tv_distance,
            "距您" + item.distance
        )
        holder.setGone(R.id.ll_price, type == 2)

    }
}
