/*
 * Binds each cart entry to a row with its image, title, combined cash-and-points price and
 * quantity. The row also shows a checkbox icon chosen from the entry's selection flag.
 */
package com.galnera.application.ui.home.shopcar

import android.widget.ImageView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.home.shopcar.api.ShopCarListApi
import com.galnera.mylibrary.utils.ImageLoader

class ShopCarAdapter(data: MutableList<ShopCarListApi.Bean.ListBean>) : BaseQuickAdapter<ShopCarListApi.Bean.ListBean, BaseViewHolder>(R.layout.item_shop_car,data) {


    override fun convert(holder: BaseViewHolder, item: ShopCarListApi.Bean.ListBean) {
        ImageLoader.loadImage(context,holder.getView<ImageView>(com.galnera.hykn.R.id.iv),item.image)
        // The points suffix is left out when score_price is null, empty or "0". For example,
        // sales_price 99 with score_price "10" renders "￥99+10积分", and with "0" just "￥99".
        val sp:String = if (item.score_price.isNullOrEmpty() || item.score_price == "0"){
            ""
        }else{
            "+${item.score_price}积分"
        }
        holder.setText(com.galnera.hykn.R.id.tv_title,item.title?: "")
            .setText(com.galnera.hykn.R.id.tv_price,"￥${item.sales_price}$sp")
            .setText(R.id.tv_shop_number,item.number)

        // Only a choose value of exactly "1" shows the checked icon, and a null value counts as
        // "0".
        if (StringUtils.equals(item.choose ?: "0","1")){
            holder.setImageResource(R.id.iv_selected,R.mipmap.ic_check_box_y)
        }else{
            holder.setImageResource(R.id.iv_selected,R.mipmap.ic_check_box_n)
        }
    }
}
