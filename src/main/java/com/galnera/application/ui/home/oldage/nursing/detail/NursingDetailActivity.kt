/*
 * Shows one caregiver. initAll reads the id extra. processLogic observes NursingDetailViewModel's
 * data, fills the photo and text views from each value, then asks the view model to load.
 */
package com.galnera.application.ui.home.oldage.nursing.detail

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader

/**
 * 护工详情: one caregiver's photo, name, level and introduction, by the "id" extra.
 */
class NursingDetailActivity : BaseActivity() {

    private val viewModel: NursingDetailViewModel by viewModels()
    private var id = ""

    override fun getLayoutRes(): Int = R.layout.activity_nursing_detail

    override fun initAll() {
        // Top-bar ids come from the com.galnera.hykn R class, while the layout and content ids
        // come from this module's R.
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "护工详情"
        id = intent?.getStringExtra("id") ?: ""
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            // A missing image is passed as an empty string rather than null; a missing level
            // leaves tv_level blank.
            ImageLoader.loadImage(mContext, findViewById(R.id.iv), it.image ?: "")
            findViewById<TextView>(R.id.tv_title).text = it.name
            findViewById<TextView>(R.id.tv_level).text = it.levels?.name
            findViewById<TextView>(R.id.tv_desc).text = it.des
        }
        viewModel.requestData(id)
    }
}
