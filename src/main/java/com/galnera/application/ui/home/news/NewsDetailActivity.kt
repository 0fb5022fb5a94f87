/*
 * Shows a titled web view for a news item or any HTML. loadUrl and loadData put the title, a type
 * and either mUrl or mData into the intent. initAll puts the title in the top bar. processLogic
 * copies type, mUrl and mData into a bundle for a WebViewFragment placed in fragmentContainer. The
 * extra keys written by the starters and read here must stay the same.
 */
package com.galnera.application.ui.home.news

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.FragmentUtils
import com.dylanc.longan.doOnClick
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.webview.WebViewFragment

/**
 * 新闻详情: a web page (type 0, "mUrl") or HTML content (type 1, "mData") under a title.
 */
class NewsDetailActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_news_detail

    override fun initAll() {
        // A start without a title extra leaves the bar empty.
        findViewById<TextView>(R.id.tv_topbar_title).text = intent?.getStringExtra("title") ?: ""
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        // WebViewFragment loads mUrl for type 0 and renders mData for any other type.
        FragmentUtils.add(
            supportFragmentManager,
            WebViewFragment.newInstance(
                bundleOf(
                    "type" to intent.getIntExtra("type", 0),
                    "mUrl" to (intent?.getStringExtra("mUrl") ?: ""),
                    "mData" to (intent?.getStringExtra("mData") ?: "")
                )
            ),
            R.id.fragmentContainer
        )
    }

    companion object {
        /**
         * This sends type 0 with the URL, while loadData sends type 1 with the HTML. Each start
         * therefore carries only one of mUrl and mData, and processLogic turns the other into an
         * empty string.
         */
        fun loadUrl(context: Context, url: String, title: String) {
            context.startActivity(
                Intent(context, NewsDetailActivity::class.java)
                    .putExtra("type", 0).putExtra("mUrl", url).putExtra("title", title)
            )
        }

        fun loadData(context: Context, content: String, title: String) {
            context.startActivity(
                Intent(context, NewsDetailActivity::class.java)
                    .putExtra("type", 1).putExtra("mData", content).putExtra("title", title)
            )
        }
    }
}
