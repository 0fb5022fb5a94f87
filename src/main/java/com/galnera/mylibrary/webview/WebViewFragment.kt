/*
 * Hosts an X5 WebView that shows either a remote page or an HTML fragment wrapped in a minimal
 * page, chosen by the "type" argument. initAll reads the arguments and configures the view before
 * loading anything. The chrome and view clients then call back through the IX5WebPageView methods
 * to toggle visibility, drive the progress bar, show fullscreen video and start file choosers.
 * After each page finishes, scripts shrink oversized images and wire image and list-item clicks to
 * the object registered as "injectedObject". onDestroy clears the fullscreen holder, then detaches
 * and tears down the view.
 */
package com.galnera.mylibrary.webview

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseFragment
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import kotlinx.android.synthetic.main.fragment_webview.*

class WebViewFragment : BaseFragment(), IX5WebPageView {
    // Created in initWebView; hideCustomView and onActivityResult dereference it with !!, so they
    // must only run after initAll.
    private var mWebChromeClient: MyX5WebChromeClient? = null
    // 0 loads mUrl as a page; any other value renders mData as HTML.
    private var type: Int = 0
    private var mUrl = ""
    private var mData = ""
    private var showProgress = false
    // Set only by fullViewAddView, so the show and hide calls do nothing until the chrome client
    // first enters fullscreen.
    private var videoFullView: FrameLayout? = null

    companion object {
        /**
         * initAll reads the keys "type", "mUrl", "mData" and "showProgress"; missing keys fall
         * back to 0, empty strings and false.
         */
        fun newInstance(args: Bundle?) = WebViewFragment().apply {
            arguments = args
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_webview
    }

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so absent arguments and a missing type both
        // take the URL branch.
        type = arguments?.getInt("type") ?: 0
        mUrl = arguments?.getString("mUrl") ?: ""
        mData = arguments?.getString("mData") ?: ""
        showProgress = arguments?.getBoolean("showProgress") ?: false

        // Settings and clients must be in place before the first load, so that page already runs
        // with JavaScript, the injected object and these clients.
        initWebView()
        if (type == 0) {
            webView.loadUrl(mUrl)
        } else {
            // Example: an entity-encoded mData such as "&lt;p&gt;Hi&lt;/p&gt;" is decoded to
            // "<p>Hi</p>" and placed in the body, under a viewport meta that fixes the scale at
            // 1.0 and disables user scaling.
            val data =
                "<html><head><title>title</title><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"></head><body>${
                    EncodeUtils.htmlDecode(mData)
                }</body></html>"
            // The charset is supplied in the MIME type rather than in the encoding parameter.
            webView.loadData(data, "text/html; charset=UTF-8", null)
        }
    }

    override fun processLogic() {
    }

    override fun setListener() {
    }

    fun setTitle(mTitle: String) {
    }

    private fun initWebView() {
        val webSetting: WebSettings = webView.settings
        webSetting.loadWithOverviewMode = true
        webSetting.useWideViewPort = false
        webSetting.saveFormData = true
        // Zoom is supported, but both the built-in and the on-screen zoom controls are hidden.
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = false
        webSetting.displayZoomControls = false
        webSetting.setAppCacheEnabled(true)
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.javaScriptEnabled = true
        webSetting.blockNetworkImage = false
        webSetting.domStorageEnabled = true

        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // always allow mixed content
            webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Fixes text scaling at 100 percent, so page text keeps its own size.
        webSetting.textZoom = 100

        mWebChromeClient = MyX5WebChromeClient(this)
        webView.webChromeClient = mWebChromeClient
        // The name "injectedObject" must match window.injectedObject in the scripts below, which
        // call imageClick, textClick and showSource on it.
        webView.addJavascriptInterface(MyJavascriptInterface(mContext), "injectedObject")//创建接口
        webView.webViewClient = MyX5WebViewClient(this)
        // The listener returns handleLongImage's result: true on an image consumes the long press,
        // anything else leaves it to default handling.
        webView.setOnLongClickListener { handleLongImage() }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        // resumeTimers resumes JavaScript timers for the whole process; onPause below pauses only
        // this view and never calls pauseTimers.
        webView.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroy() {
        videoFullView?.removeAllViews()
        if (webView != null) {
            // 从父容器中移除 WebView
            val parent: ViewGroup = webView.parent as ViewGroup
            parent.removeView(webView)
            webView.removeAllViews()
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.webChromeClient = null
            webView.webViewClient = null
            webView.destroy()
        }
        super.onDestroy()
    }

    override fun showWebView() {
        webView.visibility = View.VISIBLE
    }

    override fun hindWebView() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        webView.visibility = View.INVISIBLE
    }

    override fun fullViewAddView(view: View?) {
        // The holder goes straight onto the activity's decor view, so it covers the whole window
        // and not just this fragment; each call creates a new holder and replaces the reference.
        val decor = requireActivity().window.decorView as FrameLayout
        videoFullView = FullscreenHolder(mContext)
        videoFullView?.addView(view)
        decor.addView(videoFullView)
    }

    override fun showVideoFullView() {
        videoFullView?.visibility = View.VISIBLE
    }

    /**
     * 隐藏视频全屏的View
     */
    override fun hindVideoFullView() {
        videoFullView?.visibility = View.GONE
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
    }

    override fun startProgress(newProgress: Int) {
        if (showProgress) {
            // Progress only reaches the bar when showProgress was true in the arguments.
            mProgressBar.setWebProgress(newProgress)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        val width: String = ScreenUtils.getAppScreenWidth().toString()
        // Defines ResizeImages in the page and then calls it: any image wider than
        // document.body.clientWidth is set to that width, e.g. an 800-wide image in a 360-wide
        // body becomes 360.
        view?.loadUrl("javascript:" +
                "function ResizeImages() {" +
                "var myimg,oldwidth;" +
                "var maxwidth = document.body.clientWidth;" + // 屏幕宽度
                "for(i=0;i <document.images.length;i++){" +
                "myimg = document.images[i];" +
                "if(myimg.width > maxwidth){" +
                "oldwidth = myimg.width;" +
                "myimg.width = maxwidth;" +
                "}" +
                "}" +
                "}");
        view?.loadUrl("javascript:ResizeImages();")
        if (!CheckNetwork.isNetworkConnected(mContext)) {
            mProgressBar.hide()
        }
        // These run after every finished page and attach handlers only to elements present at that
        // moment; elements added later get none.
        loadImageClickJS()
        loadTextClickJS();
        loadCallJS()
        loadWebsiteSourceCodeJS()
    }

    override fun isOpenThirdApp(url: String?): Boolean {
        return WebTools.handleThirdApp(requireActivity(), url)
    }

    /**
     * 加载图片点击的js
     */
    private fun loadImageClickJS() {
        // Each img gets an onclick that passes its src attribute to imageClick, replacing any
        // onclick the image already had.
        val js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++)" +
                "{" +
                "objs[i].onclick=function()" +
                "{" +
                "window.injectedObject.imageClick(this.getAttribute(\"src\"));" +
                "}" +
                "}" +
                "})()"
        loadJs(js)
    }

    /**
     * 添加点击文字的js
     */
    private fun loadTextClickJS() {
        // Each li passes its "type" and "item_pk" attributes to textClick; getAttribute yields
        // null for either one that is missing.
        val js = "javascript:(function(){" +
                "var objs =document.getElementsByTagName(\"li\");" +
                "for(var i=0;i<objs.length;i++)" +
                "{" +
                "objs[i].onclick=function(){" +
                "window.injectedObject.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));" +
                "}" +
                "}" +
                "})()"
        loadJs(js)
    }

    /**
     * Android调用网页的JS
     */
    private fun loadCallJS() {
        // Calls javacalljs and javacalljswithargs defined by the page; if the page lacks them, the
        // script fails inside the page and nothing reaches Kotlin.
        loadJs("javascript:javacalljs()")
        loadJs("javascript:javacalljswithargs('android传入到网页里的数据，有参')")
    }

    /**
     * 获取网页源码js
     */
    private fun loadWebsiteSourceCodeJS() {
        // Sends the innerHTML of the html element, meaning head and body without the html tag
        // itself, to showSource.
        val js = "javascript:window.injectedObject.showSource" +
                "(document.getElementsByTagName('html')[0].innerHTML);"
        loadJs(js)
    }

    // Uses evaluateJavascript from KitKat on and loadUrl before that; exceptions are printed and
    // swallowed, so one failing script never stops onPageFinished from running the rest.
    private fun loadJs(jsString: String) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsString, null)
            } else {
                webView.loadUrl(jsString)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun setRequestedOrientation(screenOrientationPortrait: Int) {
    }

    fun hideCustomView() {
        // setRequestedOrientation here is this class's own override, which is empty.
        mWebChromeClient!!.onHideCustomView()
        setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun getVideoFullView(): FrameLayout? {
        return videoFullView
    }

    override fun getVideoLoadingProgressView(): View? {
        // Inflated with a null parent, so no root layout params apply; a new view is made on every
        // call.
        return LayoutInflater.from(mContext).inflate(R.layout.layout_video_loading_progress, null)
    }

    /**
     * 打开文件选择器
     *
     * @param intent      打开Intent
     * @param requestCode 打开码
     */
    override fun startFileChooserForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Routes file-chooser results back to the chrome client by request code, with one path for
        // the pre-5.0 code and one for the Android 5 code; any other code is ignored.
        if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE) {
            mWebChromeClient!!.mUploadMessage(intent, resultCode)
        } else if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            mWebChromeClient!!.mUploadMessageForAndroid5(intent, resultCode)
        }
    }

    private fun handleLongImage(): Boolean {
        val hitTestResult = webView.hitTestResult
        // An image inside a link (SRC_IMAGE_ANCHOR_TYPE) counts as an image too.
        if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE
            || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        ) {
            return true
        }
        return false
    }
}
