/*
 * Renders a house's facility groups. Each row shows the group's label above a nested three-column
 * grid, and ServiceChildAdapter fills that grid with the group's items.
 */
package com.galnera.application.ui.home.marketing.detail

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil

class ServiceAdapter(data: MutableList<HouseDetailApi.Bean.InfoBean.FacilitySetBean>?) :
    BaseQuickAdapter<HouseDetailApi.Bean.InfoBean.FacilitySetBean, BaseViewHolder>(R.layout.item_house_service, data) {
    override fun convert(holder: BaseViewHolder, item: HouseDetailApi.Bean.InfoBean.FacilitySetBean) {
        holder.setText(R.id.tv_title, item?.label)
        // Each row holds its own nested RecyclerView, which is set up again on every bind.
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // Three columns; the decoration below must use the same span count of 3. A recycled row
        // already has it.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // The spacing is 8 dp converted to pixels for the device. The false flag leaves no extra
        // space along the grid's outer edge.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(context, 8f),
                false
            )
        )
        // A fresh child adapter is attached on every bind, so a recycled row shows the new group's
        // items rather than the old ones.
        recyclerView.adapter = ServiceChildAdapter(item?.value)

    }
}
