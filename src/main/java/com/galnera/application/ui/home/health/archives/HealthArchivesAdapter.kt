/*
 * Fills each item_health_archives row of a BaseQuickAdapter list from one HealthArchivesApi.Bean,
 * showing its creation time, BMI, blood sugar and blood pressure as text.
 */
package com.galnera.application.ui.home.health.archives

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galnera.application.R
import com.galnera.application.ui.home.health.archives.api.HealthArchivesApi

class HealthArchivesAdapter(data: MutableList<HealthArchivesApi.Bean>) :
    BaseQuickAdapter<HealthArchivesApi.Bean, BaseViewHolder>(R.layout.item_health_archives, data) {

    override fun convert(holder: BaseViewHolder, item: HealthArchivesApi.Bean) {
        // Each value goes through toString, so a nullable field that is null would show the text
        // null.
        holder.setText(com.galnera.hykn.R.id.tv_time, item.createtime.toString())
            ?.setText(R.id.tv_data1, item.bmi.toString())
            ?.setText(R.id.tv_data2, item.blood_sugar.toString())
            ?.setText(R.id.tv_data3, item.blood_pressure.toString())
    }
}
