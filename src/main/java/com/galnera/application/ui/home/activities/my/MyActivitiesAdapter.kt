/*
 * Binds each sign-up entry to a row showing its image, title, status text, name with mobile, and
 * the sign-up and activity times, and hides the cancel button once the entry's order_status is
 * past 1.
 */
package com.galnera.application.ui.home.activities.my

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class MyActivitiesAdapter(data: MutableList<MyActivitiesApi.Bean>) :
    BaseQuickAdapter<MyActivitiesApi.Bean, BaseViewHolder>(R.layout.item_my_activities, data) {
    override fun convert(helper: BaseViewHolder, item: MyActivitiesApi.Bean) {
        // A missing image URL is passed as an empty string rather than null.
        ImageLoader.loadImage(context, helper.getView<ImageView>(com.galnera.hykn.R.id.iv), item.image ?: "")
        // An order_status of 0 or 1 keeps the cancel button visible. A value of 2 or more hides
        // it.
        helper.setText(com.galnera.hykn.R.id.tv_title, item.title)
            ?.setText(com.galnera.hykn.R.id.tv_status, item.order_status_text)
            ?.setText(com.galnera.hykn.R.id.tv_name_mobile, "${item.name}  ${item.mobile}")?.setText(R.id.tv_time1,"报名时间：${ item.create_time}")
            ?.setText(R.id.tv_time2,"活动时间：${ item.activity_time}")
            ?.setGone(com.galnera.hykn.R.id.btn_cancel,item.order_status > 1)

    }
}
