/*
 * Shows the about page. processLogic sets a reply handler on the view model before asking it for
 * the page, and the handler renders the reply's HTML into tv_content.
 */
package com.galnera.application.ui.mine.aboutus

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.text.HtmlCompat
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

/**
 * 关于我们: shows the page text the server gives through AboutUsApi.
 */
class AboutUsActivity : BaseActivity() {

    private val viewModel: AboutUsViewModel by viewModels()

    override fun getLayoutRes(): Int = R.layout.activity_about_us

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "关于我们"
    }

    override fun setListener() {
        // The 300 is a click interval in milliseconds, so a quick double tap does not call
        // onBackPressed twice.
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        // Code 1 carries the page; its content is HTML.
        viewModel.setRequestSucceedListener { code, data ->
            if (code == 1) {
                // Null data casts to a null bean, and the ?: fallback below still hands fromHtml a
                // non-null string.
                val bean = data as AboutUsApi.Bean?
                findViewById<TextView>(com.galnera.hykn.R.id.tv_content).text =
                    HtmlCompat.fromHtml(bean?.content ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        viewModel.requestAboutUs()
    }
}
