/*
 * Hosts one X5 WebView page, whose address comes from the launching intent or from a deep-link
 * URI, and connects that page to native features. The page calls the AppBridge object with a JSON
 * action string to close the screen, start QR scanning or submit a payment. Native results go back
 * to the page by evaluating functions on its AppBridge2 object. The chrome and view clients
 * receive this activity and call back through the IX5WebPageView methods for fullscreen video,
 * visibility, file choosing and third-party links. Every payment flow shows a wait dialog, and the
 * wallet flows end with a delayed prompt whose answer is sent to the page as suc or fail.
 */
package com.galnera.application.ui.h5

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import cn.mtjsoft.barcodescanning.ScanningManager
import cn.mtjsoft.barcodescanning.config.Config
import cn.mtjsoft.barcodescanning.interfaces.AlbumOnClickListener
import cn.mtjsoft.barcodescanning.interfaces.CallBackFileUri
import cn.mtjsoft.barcodescanning.interfaces.ScanResultListener

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.application
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.XXPermissions
import com.galnera.application.utils.PermissionInterceptor
import com.galnera.hykn.R
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.webview.FullscreenHolder
import com.galnera.mylibrary.webview.IX5WebPageView
import com.galnera.mylibrary.webview.MyWebChromeClient
import com.galnera.mylibrary.webview.MyX5WebChromeClient
import com.galnera.mylibrary.webview.MyX5WebViewClient
import com.galnera.mylibrary.webview.WebTools
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.utils.SandboxTransformUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call

class H5ViewActivity : AppCompatActivity(), IX5WebPageView, OnHttpListener<Any> {
    private var webView: WebView? = null
    /**
     * Kept as a field so that back-key handling, fullscreen exit and file-chooser results reach
     * the same client instance that was set on the WebView.
     */
    private var mWebChromeClient: MyX5WebChromeClient? = null
    /**
     * Stays null until the first fullscreen request builds it in fullViewAddView. The methods that
     * show, hide or return it use !! and so require that call to have happened first.
     */
    private var videoFullView: FrameLayout? = null
    private var mUrl: String? = null

    companion object {
        /**
         * Starts the activity with the URL stored under the "mUrl" extra key, which getIntentData
         * reads back, so the two key strings must stay identical.
         */
        fun loadUrl(mContext: Context, mUrl: String?) {
            val intent = Intent(mContext, H5ViewActivity::class.java)
            intent.putExtra("mUrl", mUrl)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_view)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Must run before initWebView, because it is what looks up the WebView that initWebView
        // and every later call dereference with !!.
        getIntentData()
        initWebView()
        // Loads the extra URL first. If the intent also carries a data URI, handleIntent then
        // loads that URI, and the deep link replaces this page.
        webView!!.loadUrl(mUrl)
        handleIntent(intent)
    }

    private fun getIntentData() {
        mUrl = intent.getStringExtra("mUrl")
        BarUtils.transparentStatusBar(this)
        webView = findViewById<WebView>(com.galnera.application.R.id.webview)
    }

    private fun initWebView() {
        val webSetting = webView!!.settings
        //屏幕自适应
        webSetting.loadWithOverviewMode = true
        // With the wide viewport off, the page is laid out at the device width instead of a
        // desktop-width viewport.
        webSetting.useWideViewPort = false
        //保存form数据
        webSetting.saveFormData = true
        // 关闭webview中缩放按钮
        webSetting.setSupportZoom(false)
        webSetting.builtInZoomControls = false
        webSetting.displayZoomControls = false
        // 启动应用缓存
        webSetting.setAppCacheEnabled(true)
        // 设置缓存模式
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        //设置支持Js
        webSetting.javaScriptEnabled = true
        // Network images load together with the page rather than being held back.
        webSetting.blockNetworkImage = false
        //开启 DOM storage API 功能
        webSetting.domStorageEnabled = true
        // Together with the wide viewport being off, text columns are reflowed to fit the screen
        // width.
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //MIXED_CONTENT_ALWAYS_ALLOW：允许从任何来源加载内容，即使起源是不安全的；
            //MIXED_CONTENT_NEVER_ALLOW：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；
            //MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格。
            webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // Fixes text scaling at 100 percent, so page text keeps its designed size instead of
        // following the system font-size setting.
        webSetting.textZoom = 100
        // 设置WebChromeClient，主要处理解析，渲染网页等浏览器做的事情
        mWebChromeClient = MyX5WebChromeClient(this)
        // The chrome client gets this activity so it can drive fullscreen video and file choosing
        // through the overridden interface methods below.
        webView!!.webChromeClient = mWebChromeClient
        //添加js交互接口类，别名 AppBridge
        addCustomJavascriptInterface()
        // 设置WebViewClient，在WebView中处理请求，而不调用系统浏览器
        webView!!.webViewClient = MyX5WebViewClient(this)
        //长按监听
        webView!!.setOnLongClickListener(View.OnLongClickListener { handleLongImage() })
    }

    override fun startProgress(newProgress: Int) {

    }

    override fun showWebView() {
        webView!!.visibility = View.VISIBLE
    }

    override fun hindWebView() {
        webView!!.visibility = View.INVISIBLE
    }

    /**
     * Wraps the video view in a FullscreenHolder and attaches it to the window's decor view, so it
     * is drawn above the whole activity layout. This call is what creates videoFullView for the
     * show, hide and get methods.
     */
    override fun fullViewAddView(view: View) {
        val decorView = window.decorView as FrameLayout
        videoFullView = FullscreenHolder(this@H5ViewActivity)
        videoFullView!!.addView(view)
        decorView.addView(videoFullView)
    }

    override fun showVideoFullView() {
        videoFullView!!.visibility = View.VISIBLE
    }

    override fun hindVideoFullView() {
        videoFullView!!.visibility = View.GONE
    }

    /**
     * Lets the view client hand a URL to WebTools, which decides whether it opens an outside app
     * instead of loading in the page.
     */
    override fun isOpenThirdApp(url: String): Boolean {
        return WebTools.handleThirdApp(this, url)
    }

    /**
     * 加载调用js方法
     */
    private fun loadCallJS() {
        loadJs("javascript:javacalljs()")
        loadJs("javascript:javacalljswithargs('android传入到网页里的数据，有参')")
    }

    /**
     * 加载JS
     *
     * @param jsString
     */
    private fun loadJs(jsString: String) {
        // Runs the script with no result callback, so any value the page returns is discarded.
        webView!!.evaluateJavascript(jsString, null)
    }

    /**
     * 退出全屏
     */
    fun hideCustomView() {
        // The chrome client tears down the fullscreen view first, then the screen is locked back
        // to portrait.
        mWebChromeClient!!.onHideCustomView()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun getVideoFullView(): FrameLayout {
        return videoFullView!!
    }

    override fun getVideoLoadingProgressView(): View {
        // Inflates a fresh progress view on each call, with no parent attached.
        return LayoutInflater.from(this).inflate(R.layout.layout_video_loading_progress, null)
    }

    override fun startFileChooserForResult(intent: Intent, REQUEST_CODE: Int) {
        // The chrome client supplies its own request code, and onActivityResult uses that code to
        // route the picked file back.
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        //4.4及以下
        if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE) {
            mWebChromeClient!!.mUploadMessage(intent, resultCode)
        } else if (requestCode == MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            //5.0以上
            mWebChromeClient!!.mUploadMessageForAndroid5(intent, resultCode)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Receives an intent sent to an instance that is already running, so a deep link can
        // reload the current page.
        intent?.let { handleIntent(it) }
    }

    /**
     * 处理从浏览器跳转应用
     *
     * @param intent
     */
    private fun handleIntent(intent: Intent) {
        // Only intents with a data URI are handled. The whole URI string is loaded as the page
        // address, and its scheme, host and path are logged first.
        val uri = intent.data
        if (uri != null) {
            try {
                val scheme = uri.scheme
                val host = uri.host
                val path = uri.path
                Log.e("data", "Scheme: $scheme\nhost: $host\npath: $path")
                val url = uri.toString()
                webView!!.loadUrl(url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
    }

    fun handleFinish() {
        // Finishes the activity while letting any shared-element return transition play.
        supportFinishAfterTransition()
    }

    override fun onReceivedTitle(view: WebView, title: String) {

    }

    /**
     * 长按图片处理
     */
    private fun handleLongImage(): Boolean {
        // Asks the WebView what lies under the press point.
        val hitTestResult = webView!!.hitTestResult
        //如果是图片类型或者是带有图片链接的类型
        return if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE ||
            hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        ) {
            true
        } else false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key unwinds in a fixed order: first leave fullscreen video, then step back in
        // page history, and only when neither applies finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebChromeClient!!.inCustomView()) {
                hideCustomView()
                return true
            }
            //返回网页上一页
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return true
            }
            handleFinish()
        }
        // Returned for every key other than back, and for back after finishing. The overridden
        // parent key handling is never called.
        return false
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the WebView so that page media and processing pause along with the
        // activity.
        webView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView!!.onResume()
        // Restarts the WebView's JavaScript timers on every resume.
        webView!!.resumeTimers()
        // A landscape request set elsewhere survives a resume, but any other orientation is forced
        // back to portrait.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onDestroy() {
        // Drops the fullscreen video views, if any were created.
        videoFullView?.removeAllViews()

        webView?.also { myWebView ->
            (myWebView.parent as ViewGroup).removeView(myWebView)
            myWebView.removeAllViews()
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            myWebView.stopLoading()
            myWebView.setWebChromeClient(null)
            myWebView.setWebViewClient(null)
            myWebView.destroy()
            // Cleared so that the null-safe calls after destruction skip the destroyed view.
            webView = null
        }
        super.onDestroy()
    }

    /**
     * 添加JS交互
     */
    private fun addCustomJavascriptInterface() {
        // Exposes a single method, appFun, to page scripts under the name AppBridge. The page
        // sends a JSON object whose action field selects the branch. Null input,
        // unparsable-to-action input and unknown actions all do nothing.
        webView!!.addJavascriptInterface(object {
            @JavascriptInterface
            fun appFun(json: String?) {
                LogUtils.eTag("orange", "H5 ==> appFun = $json")
                val data = json?.let { JSON.parseObject(it, AppBridgeBean::class.java) }
                // scanCode runs a scan that only accepts results containing watchName.
                // commonScanCode accepts any non-empty result.
                when (data?.action) {
                    "quitH5" -> finish()
                    "scanCode" -> startScan(true)
                    "commonScanCode" -> startScan(false)
                    "goPay" -> {
                        // The body field is itself a JSON string, parsed a second time into the
                        // payment bean. If body is missing, the API is built with null channel,
                        // subject and exchange code, and then no channel branch in submitPay
                        // matches.
                        val payParams = data?.body?.let {
                            JSON.parseObject(
                                it,
                                H5HealthPayApi.Bean::class.java
                            )
                        }
                        val service = H5HealthPayApi()
                            .setChannelName(payParams?.channelName)
                            .setSubject(payParams?.subject)
                            .setExchangeCode(payParams?.exchangeCode)
                        submitPay(service)

                    }
                }
            }
        }, "AppBridge")
    }

    /**
     * 返回二维码信息
     */
    fun scanResultAction(result: String?) {
        LogUtils.eTag("orange", "扫描结果:${result}")
        // Calls the page's AppBridge2.getScanCode with the scan text turned into a JavaScript
        // literal by toJsValue.
        webView!!.evaluateJavascript(
            "javascript:AppBridge2.getScanCode(${toJsValue(result)})",
            object : ValueCallback<String> {
                override fun onReceiveValue(s: String) {
                    LogUtils.eTag("orange", "scanResultAction:\n$s")
                }
            })
    }

    /**
     * Produces a JSON literal that can be pasted into a script call. If the text parses as JSON,
     * it is re-serialised as that value; if not, the raw text is serialised as a quoted string.
     * For example, a b c becomes "a b c", while {"watchName":"x"} stays an object literal.
     */
    private fun toJsValue(value: String?): String {
        val parsed: Any? = try {
            JSON.parse(value)
        } catch (e: Exception) {
            value
        }
        return JSON.toJSONString(parsed)
    }

    /**
     * Common返回二维码信息
     */
    fun scanResultActionCommon(result: String?) {
        // Wraps the raw scan text as the body of a commonScanCodeResult action. Gson serialises
        // the whole bean, so the text reaches the page as a quoted string field.
        val bean = AppBridgeBean().apply {
            action = "commonScanCodeResult"
            body = result
        }
        LogUtils.eTag("orange", "Common扫描结果:${result}")
        LogUtils.eTag("orange", "Common 传到h5的内容：${GsonUtils.toJson(bean)}")
        webView!!.evaluateJavascript("javascript:AppBridge2.getCommonScanCode(${GsonUtils.toJson(bean)})",
            object : ValueCallback<String> {
                override fun onReceiveValue(s: String) {
                    LogUtils.eTag("orange", "scanResultActionCommon:\n$s")

                }
            })
    }

    /**
     * 返回支付状态
     */
    fun payResultAction(result: String?) {
        LogUtils.eTag("orange", "支付结果:${result}")
        // Sends an object whose res field holds the result. The callers in this activity pass only
        // suc or fail.
        webView!!.evaluateJavascript(
            "javascript:AppBridge2.getPay({\"res\":\"$result\"})",
            object : ValueCallback<String> {
                override fun onReceiveValue(s: String) {
                    LogUtils.eTag("orange", "scanResultAction:\n$s")
                }
            })
    }

    /**
     * 发起支付
     */
    private fun submitPay(api: H5HealthPayApi) {
        // The channel name chooses one of three request flows. Each one shows the wait dialog, and
        // each dismisses it in onEnd whether the request succeeded or failed. Any other channel
        // name, including null, sends no request.
        when (api.channelName) {
            "WEIXIN_APP" -> {//微信支付
                WaitDialog.show("")
                EasyHttp.post(this).api(api)
                    .request(object :
                        HttpCallback<HttpBaseData<H5HealthPayApi.ResultBean>>(this@H5ViewActivity) {
                        override fun onSucceed(result: HttpBaseData<H5HealthPayApi.ResultBean>?) {
                            // A null response stops here, and nothing is sent back to the page.
                            if (result == null) return
                            LogUtils.eTag("orange", "${result.data}")
                            val data = result.data
                            val wxmodel = data?.wxmodel
                            val wxPayInfo = WxPayInfo()
                            wxPayInfo.appid = wxmodel?.appId
                            wxPayInfo.noncestr = wxmodel?.noncestr
                            wxPayInfo.packageX = wxmodel?.packageName
                            wxPayInfo.partnerid = wxmodel?.partnerid
                            wxPayInfo.prepayid = wxmodel?.prepayId
                            // A missing timestamp becomes 0. A timestamp string that is not a
                            // whole number makes toLong throw NumberFormatException.
                            wxPayInfo.timestamp = (wxmodel?.timestamp ?: "0").toLong()
                            wxPayInfo.sign = wxmodel?.sign
                            // The page is not told about success here. The outcome arrives later
                            // from the prompt that wxPayment schedules.
                            wxPayment(wxPayInfo)
                        }

                        override fun onFail(e: Exception?) {
                            super.onFail(e)
                            // A failed order request is reported to the page at once, so it never
                            // reaches the wallet step or the delayed prompt.
                            payResultAction("fail")
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
            "ALIPAY_APP" -> {//支付宝支付
                WaitDialog.show("")
                EasyHttp.post(this).api(api)
                    .request(object :
                        HttpCallback<HttpBaseData<H5HealthPayApi.ResultBean>>(this@H5ViewActivity) {
                        override fun onSucceed(result: HttpBaseData<H5HealthPayApi.ResultBean>?) {
                            if (result == null) return
                            LogUtils.eTag("orange", "${result.data}")
                            val data = result.data
                            // Starts the wallet with the order string the server returned. If data
                            // is null, nothing happens and the page gets no reply.
                            data?.let { aliPayment(it.alipayOrderInfo) }
                        }

                        override fun onFail(e: Exception?) {
                            super.onFail(e)
                            payResultAction("fail")
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
            "EXCHANGE_CODE" -> {//兑换码兑换
                WaitDialog.show("")
                EasyHttp.post(this).api(api)
                    .request(object : HttpCallback<HttpBaseData<String>>(this@H5ViewActivity) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            if (result == null) return
                            LogUtils.eTag("orange", "${result.data}")
                            // An exchange code needs no wallet step, so a successful request is
                            // reported to the page at once.
                            payResultAction("suc")
                        }

                        override fun onFail(e: Exception?) {
                            super.onFail(e)
                            payResultAction("fail")
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
        }
    }

    /**
     * 微信支付
     */
    fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API object is created with the app id from the server response.
        val wxapi = WXAPIFactory.createWXAPI(this, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(wxapi, wxPayInfo)
        // The wallet call is not awaited. The confirmation prompt is scheduled right after the
        // hand-off.
        startToPay()
    }


    /**
     * 支付宝支付
     */
    fun aliPayment(orderInfo: String?) {
        // Hands the server's order string to the Alipay helper, then schedules the same
        // confirmation prompt as the WeChat flow.
        PaymentUtil.payAlipay(this, orderInfo)
        startToPay()
    }

    /**
     * 支付完成
     */
    private fun startToPay() {
        // After a fixed 6000 ms delay, asks the user whether payment finished. The coroutine is
        // tied to this activity's lifecycle, so if the activity is destroyed during the delay, no
        // prompt appears.
        lifecycleScope.launch {
            delay(6000)
            val bean = DialogCommonBean().apply {
                btnTextL = "未支付"
                btnTextR = "已支付"
            }
            DialogCommon(
                this@H5ViewActivity,
                "是否已完成支付？",
                "",
                bean
            ) { type ->
                if (type == 1) payResultAction("suc") else payResultAction("fail")
            }.show()
        }
    }

    private fun startScan(isCheck: Boolean) {
        // Scanning needs camera and both storage permissions. If any is missing, they are
        // requested, and the method calls itself again only when all are granted; a partial grant
        // does nothing.
        if (XXPermissions.isGranted(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            ScanningManager.getInstance().openScanningActivity(
                this,
                Config(
                    true,
                    0,
                    object : AlbumOnClickListener {
                        // Gallery picking inside the scanner rechecks only the storage permissions
                        // and opens the picker once they are held.
                        override fun onClick(view: View, callBack: CallBackFileUri) {
                            if (XXPermissions.isGranted(
                                    this@H5ViewActivity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            ) {
                                pictureSelector(callBack)
                            } else {
                                XXPermissions.with(this@H5ViewActivity)
                                    .permission(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    .interceptor(PermissionInterceptor())
                                    .request { _, all ->
                                        if (all) {
                                            pictureSelector(callBack)
                                        }
                                    }
                            }
                        }
                    },
                    object : ScanResultListener {
                        override fun onSuccessListener(value: String?) {
                            // In the checked mode, a null result or one without watchName is
                            // rejected with a toast. In the common mode, only a null or empty
                            // result is rejected.
                            if (isCheck) {
                                if (value?.contains("watchName") != true) {
                                    ToastUtils.showShort("无效的二维码")
                                } else {
                                    scanResultAction(value!!)
                                }
                            } else {
                                if (value.isNullOrEmpty()) {
                                    ToastUtils.showShort("无效的二维码")
                                } else {
                                    scanResultActionCommon(value!!)
                                }
                            }
                        }

                        // Completion and failure events from the scanner are ignored, so a failed
                        // scan sends nothing to the page.
                        override fun onCompleteListener(value: String?) {
                        }

                        override fun onFailureListener(error: String) {

                        }
                    }
                )
            )
        } else {
            XXPermissions.with(this)
                .permission(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .interceptor(PermissionInterceptor())
                .request { _, all ->
                    if (all) startScan(isCheck)
                }
        }
    }

    private fun pictureSelector(callBack: CallBackFileUri) {
        // Opens a single-image gallery with no camera entry and no window animation. Picking one
        // image returns straight away instead of waiting for a confirm button.
        PictureSelector.create(this@H5ViewActivity)
            .openGallery(SelectMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .setSelectionMode(SelectModeConfig.SINGLE) // 单选 or 多选
            .isDisplayCamera(false) // 是否显示拍照按钮
            .isDirectReturnSingle(true)
            .setSelectorUIStyle(PictureSelectorStyle().apply {
                windowAnimationStyle = PictureWindowAnimationStyle(0, 0)
            })
            .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
            .setSandboxFileEngine { context, srcPath, mineType, call ->
                call?.onCallback(
                    srcPath,
                    SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
                )
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {

                override fun onCancel() {

                }

                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first picked item is used. An empty result, or a cancel, leaves the
                    // scanner's callback uncalled.
                    if (!result.isNullOrEmpty() && result[0] != null) {
                        result[0]?.let {
                            callBack.callBackUri(
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Uri.fromFile(File(it.sandboxPath))
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    FileProvider.getUriForFile(
                                        this@H5ViewActivity,
                                        application.packageName + ".fileprovider",
                                        File(it.realPath)
                                    )
                                } else Uri.fromFile(File(it.realPath))
                            )
                        }
                    }

                }
            })
    }

    override fun onSucceed(result: Any?) {

    }

    override fun onFail(e: Exception?) {

    }
}
