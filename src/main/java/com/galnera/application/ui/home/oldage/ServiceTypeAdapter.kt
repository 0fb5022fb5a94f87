/*
 * Binds each NavBean to an item_service_type row, showing its image and its name.
 */
package com.galnera.application.ui.home.oldage

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class ServiceTypeAdapter  (data: MutableList<OldAgeApi.Bean.NavBean>) : BaseQuickAdapter<OldAgeApi.Bean.NavBean,BaseViewHolder>(R.layout.item_service_type,data) {
    override fun convert(holder: BaseViewHolder, item: OldAgeApi.Bean.NavBean) {
        // A null image is passed to ImageLoader as an empty string, so every bound row still makes
        // a load call.
        ImageLoader.loadImage(context,holder.getView<ImageView>(com.galnera.hykn.R.id.iv),item.image?:"")
        holder.setText(com.galnera.hykn.R.id.tv_title,item.name)
    }
}
