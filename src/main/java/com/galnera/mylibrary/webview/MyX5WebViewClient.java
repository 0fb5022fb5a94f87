/*
 * Routes the X5 web view's navigation and page-finished events to an IX5WebPageView host. The
 * host's isOpenThirdApp decides every url the page opens. A finished page makes the host show the
 * web view and then hear of the finish.
 */
package com.galnera.mylibrary.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Keeps web links in the web view, hands other schemes to their apps, and tells the page view
 * when a page has loaded.
 */
public class MyX5WebViewClient extends WebViewClient {

    private final IX5WebPageView mIWebPageView;

    public MyX5WebViewClient(IX5WebPageView mIWebPageView) {
        this.mIWebPageView = mIWebPageView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True stops the web view from loading the url itself; false lets it load the url.
        return mIWebPageView.isOpenThirdApp(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mIWebPageView.showWebView();
        mIWebPageView.onPageFinished(view, url);
    }
}
