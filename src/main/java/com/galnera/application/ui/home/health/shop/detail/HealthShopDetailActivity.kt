/*
 * Shows one health shop product by loading its detail page as web content into a fragment
 * container, while a view model requests the same product by id. The id and the button text come
 * from intent extras. The submit button passes the id on to the order confirmation screen.
 */
package com.galnera.application.ui.home.health.shop.detail

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.FragmentUtils
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.home.health.shop.order.HealthOrderConfirmActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewFragment

class HealthShopDetailActivity : BaseActivity() {
    private val viewModel: HealthShopDetailViewModel by viewModels()
    override fun getLayoutRes(): Int {
        return R.layout.activity_health_shop_detail
    }

    /**
     * Product id from the intent extra "id", or empty when that extra is missing. The data
     * request, the web address and the order screen all use it, so it has to be read before
     * processLogic builds the address.
     */
    private var id = ""
    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "安康商城"
        id = intent?.getStringExtra("id") ?: ""

        findViewById<SleTextButton>(R.id.btn_submit).text = intent?.getStringExtra("content") ?: ""

        viewModel.requestData(id)
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300,true) {
            onBackPressed()
        }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300,true) {
            val i =
                Intent(this, HealthOrderConfirmActivity::class.java).putExtras(bundleOf("id" to id))
            startActivity(i)
        }
    }

    override fun processLogic() {
        // The address is the server base plus the detail endpoint, with the id as a query
        // parameter, so id 12 ends in "?id=12".
        val url = ApiService().SERVER_URL + HealthShopDetailApi().api + "?id=" + id
        FragmentUtils.add(supportFragmentManager,
            WebViewFragment().withArguments("mUrl" to url),
            R.id.fragmentContainer)

        // Data delivered by the view model is observed here, but the observer does nothing with
        // it.
        viewModel.data.observe(this) {

        }
    }

}
