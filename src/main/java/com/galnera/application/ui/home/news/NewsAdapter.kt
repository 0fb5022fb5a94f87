/*
 * Binds each news bean to an item_news row: ImageLoader loads the image into iv, using an empty
 * string when the image is null, and the title goes into tv_title.
 */
package com.galnera.application.ui.home.news

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.mylibrary.utils.ImageLoader

class NewsAdapter(data: MutableList<NewsApi.Bean>) :
    BaseQuickAdapter<NewsApi.Bean, BaseViewHolder>(R.layout.item_news, data) {
    override fun convert(holder: BaseViewHolder, item: NewsApi.Bean) {
        ImageLoader.loadImage(context, holder.getView(com.galnera.hykn.R.id.iv),item.image ?: "")
        holder.setText(com.galnera.hykn.R.id.tv_title, item.title)
    }

}
