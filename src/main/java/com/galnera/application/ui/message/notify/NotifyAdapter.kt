package com.galnera.application.ui.message.notify

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

/**
 * Each row shows create_time, title and content; view ids come from com.galnera.hykn.R while the
 * layout comes from com.galnera.application.R.
 */
class NotifyAdapter(data: MutableList<NotifyApi.Bean>):
    BaseQuickAdapter<NotifyApi.Bean, BaseViewHolder>(R.layout.item_notify, data) {
    override fun convert(holder: BaseViewHolder, item: NotifyApi.Bean) {
        holder.setText(com.galnera.hykn.R.id.tv_time, item.create_time)
            ?.setText(com.galnera.hykn.R.id.tv_title, item.title)
            ?.setText(com.galnera.hykn.R.id.tv_content, item.content)
    }
}
