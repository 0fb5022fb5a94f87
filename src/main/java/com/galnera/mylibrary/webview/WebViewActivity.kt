/*
 * Hosts one X5 WebView under a title bar and a WebProgress bar, and is itself the IX5WebPageView
 * that MyX5WebViewClient and MyX5WebChromeClient call back into. The companion functions put the
 * mode ("type" 0 for a url, 1 for HTML), the content and the title in the intent. initAll reads
 * these after configuring the web view and then starts loading. The clients then drive the
 * progress bar, title, visibility, full-screen video view and file chooser through the overridden
 * interface methods, and onActivityResult hands file chooser results back to the chrome client.
 */
package com.galnera.mylibrary.webview

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.EncodeUtils
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * A full-screen web page under a title bar: a url (loadUrl) or an HTML text (loadData). The title
 * bar shows the given title, or the page's own title when none is given. Back goes back in the
 * page's history first.
 */
class WebViewActivity : BaseActivity(), IX5WebPageView {
    private lateinit var webView: WebView
    private lateinit var mProgressBar: WebProgress
    private lateinit var tvTitle: TextView
    private var mWebChromeClient: MyX5WebChromeClient? = null
    /**
     * Made by fullViewAddView and added to the window's decor view; null until a page first asks
     * for a full-screen view.
     */
    private var videoFullView: FrameLayout? = null
    /**
     * The caller's title, empty when none was given; onReceivedTitle checks it to decide whether
     * the page's title may replace it.
     */
    private var mTitle = ""

    companion object {
        fun loadUrl(context: Context, url: String?, title: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            // These extra keys and type values must match what initAll reads, or the wrong branch
            // or empty content is loaded.
            intent.putExtra("type", 0)
            intent.putExtra("mUrl", url)
            intent.putExtra("mTitle", title)
            context.startActivity(intent)
        }

        fun loadData(context: Context, data: String, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("mData", data)
            intent.putExtra("mTitle", title)
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_webview
    }

    override fun initAll() {
        webView = findViewById(R.id.webView)
        mProgressBar = findViewById(R.id.mProgressBar)
        tvTitle = findViewById(R.id.tv_topbar_title)
        mTitle = intent.getStringExtra("mTitle") ?: ""
        tvTitle.text = mTitle

        // Settings and clients are in place before loading, so the first page already uses them
        // and reports progress and title.
        initWebView()
        if (intent.getIntExtra("type", 0) == 0) {
            webView.loadUrl(intent.getStringExtra("mUrl") ?: "")
        } else {
            // The passed data, run through EncodeUtils.htmlDecode, becomes the body of a full page
            // whose viewport meta tag fixes the width to the device and turns off user scaling.
            val data =
                "<html><head><title>title</title><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"></head><body>${
                    EncodeUtils.htmlDecode(intent.getStringExtra("mData") ?: "")
                }</body></html>"
            webView.loadData(data, "text/html; charset=UTF-8", null)
        }
    }

    override fun setListener() {
        // The back icon takes the same path as the system back key, so it also leaves a
        // full-screen video or steps back in history first.
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
    }

    private fun initWebView() {
        val webSetting: WebSettings = webView.settings
        webSetting.loadWithOverviewMode = true
        webSetting.useWideViewPort = false
        webSetting.saveFormData = true
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = false
        webSetting.displayZoomControls = false
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.javaScriptEnabled = true
        webSetting.blockNetworkImage = false
        webSetting.domStorageEnabled = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content lets an https page load http resources; the setting exists only from
            // LOLLIPOP on, hence the version check.
            webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webSetting.textZoom = 100

        mWebChromeClient = MyX5WebChromeClient(this)
        webView.webChromeClient = mWebChromeClient
        webView.webViewClient = MyX5WebViewClient(this)
    }

    override fun onBackPressed() {
        when {
            // A full-screen video is closed first and the screen returns to portrait; only then
            // does back step through history, and last it closes the activity.
            mWebChromeClient?.inCustomView() == true -> {
                mWebChromeClient?.onHideCustomView()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            webView.canGoBack() -> webView.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        // resumeTimers acts on the JavaScript timers of all web views in the process, not only
        // this one.
        webView.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        // The web view is taken out of its parent and its clients are cleared before destroy, so
        // no callback reaches the closing activity.
        videoFullView?.removeAllViews()
        (webView.parent as ViewGroup).removeView(webView)
        webView.removeAllViews()
        webView.stopLoading()
        webView.webChromeClient = null
        webView.webViewClient = null
        webView.destroy()
        super.onDestroy()
    }

    override fun showWebView() {
        webView.visibility = View.VISIBLE
    }

    override fun hindWebView() {
        webView.visibility = View.INVISIBLE
    }

    override fun startProgress(newProgress: Int) {
        mProgressBar.setWebProgress(newProgress)
    }

    override fun fullViewAddView(view: View) {
        val decor = window.decorView as FrameLayout
        // Each call makes a new holder on top of the decor view; the field keeps only the latest
        // one.
        videoFullView = FullscreenHolder(this)
        videoFullView?.addView(view)
        decor.addView(videoFullView)
    }

    override fun showVideoFullView() {
        videoFullView?.visibility = View.VISIBLE
    }

    override fun hindVideoFullView() {
        videoFullView?.visibility = View.GONE
    }

    /**
     * The page's own title is shown only when the caller gave none.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (mTitle.isEmpty() && !title.isNullOrEmpty()) {
            tvTitle.text = title
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
    }

    override fun isOpenThirdApp(url: String?): Boolean {
        return WebTools.handleThirdApp(this, url)
    }

    override fun getVideoFullView(): FrameLayout? {
        return videoFullView
    }

    override fun getVideoLoadingProgressView(): View {
        return LayoutInflater.from(this).inflate(R.layout.layout_video_loading_progress, null)
    }

    override fun startFileChooserForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the two file chooser request codes are forwarded, each with the returned intent,
        // which may be null when the user cancels.
        if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE) {
            mWebChromeClient?.mUploadMessage(intent, resultCode)
        } else if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            mWebChromeClient?.mUploadMessageForAndroid5(intent, resultCode)
        }
    }
}
