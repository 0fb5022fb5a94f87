/*
 * Displays one record under a titled top bar. The view model's data LiveData is observed, and each
 * value it emits fills two text views with its apk_name and apk_desc fields.
 */
package com.galnera.mylibrary.demo.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity

class DemoActivity : BaseActivity() {

    private val viewModel: DemoViewModel by viewModels()

    override fun getLayoutRes(): Int = R.layout.activity_demo

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "标题"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        // Reading data here is the first access to the view model's LiveData, which creates it and
        // starts its request.
        viewModel.data.observe(this) {
            findViewById<TextView>(R.id.textView2).text = it.apk_name
            findViewById<TextView>(R.id.textView3).text = it.apk_desc
        }
    }

}
