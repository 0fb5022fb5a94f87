/*
 * Binds one facility item as a single text cell inside the nested grid that ServiceAdapter builds.
 */
package com.galnera.application.ui.home.marketing.detail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R

class ServiceChildAdapter(data: MutableList<HouseDetailApi.Bean.InfoBean.FacilitySetBean.ValueBean>?) :
    BaseQuickAdapter<HouseDetailApi.Bean.InfoBean.FacilitySetBean.ValueBean, BaseViewHolder>(R.layout.item_house_service_child, data) {
    override fun convert(
        holder: BaseViewHolder,
        item: HouseDetailApi.Bean.InfoBean.FacilitySetBean.ValueBean
    ) {
        // The name goes straight to setText rather than through a string template, so a null name
        // shows as empty text.
        holder.setText(R.id.tv_content, item?.name)
    }
}
