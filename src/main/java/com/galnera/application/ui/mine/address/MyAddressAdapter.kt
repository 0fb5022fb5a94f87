/*
 * Binds each address bean to an item_my_address row, showing name, mobile number and full address.
 * Null text fields are shown as empty strings.
 */
package com.galnera.application.ui.mine.address

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class MyAddressAdapter(data: MutableList<MyAddressApi.Bean>) :
    BaseQuickAdapter<MyAddressApi.Bean, BaseViewHolder>(R.layout.item_my_address, data) {

    override fun convert(holder: BaseViewHolder, item: MyAddressApi.Bean) {
        holder.setText(com.galnera.hykn.R.id.tv_name, item.name ?: "")
            .setText(com.galnera.hykn.R.id.tv_mobile, item.mobile ?: "")
            .setGone(R.id.tv_default, item.is_default == 0)
            .setText(com.galnera.hykn.R.id.tv_address, item.full_address ?: "")
    }
}
