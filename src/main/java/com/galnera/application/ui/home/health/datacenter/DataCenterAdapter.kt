/*
 * Binds each archive entry to a row that shows its image through `ImageLoader` and its creation
 * time, with a null time shown as empty text.
 */
package com.galnera.application.ui.home.health.datacenter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class DataCenterAdapter(data: MutableList<DataCenterApi.Bean>) :
    BaseQuickAdapter<DataCenterApi.Bean, BaseViewHolder>(R.layout.item_health_data_center, data) {

    override fun convert(holder: BaseViewHolder, item: DataCenterApi.Bean) {
        ImageLoader.loadImageDress(
            context,
            holder.getView<ImageView>(com.galnera.hykn.R.id.iv),
            item.image
        )

        holder.setText(com.galnera.hykn.R.id.tv_time, item.createtime ?: "")
    }

}
