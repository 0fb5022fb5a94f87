/*
 * Binds each message category to an item_message_type row. Its image goes through ImageLoader, and
 * its name and content fill the title and content text views.
 */
package com.galnera.application.ui.message

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class MessageTypeAdapter(data: MutableList<MessageTypeApi.Bean>) :
    BaseQuickAdapter<MessageTypeApi.Bean, BaseViewHolder>(
        R.layout.item_message_type,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: MessageTypeApi.Bean) {
        ImageLoader.loadImage(context, holder.getView<ImageView>(com.galnera.hykn.R.id.iv), item.image)
        holder.setText(com.galnera.hykn.R.id.tv_title, item.name)
            ?.setText(com.galnera.hykn.R.id.tv_content, item.content)
    }
}
