/*
 * Each method carries @JavascriptInterface, the annotation that lets page scripts call it. All
 * three methods only log what they receive.
 */
package com.galnera.mylibrary.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The "injectedObject" that WebViewFragment's injected scripts call back: taps on images and list
 * items, and the page source.
 */
public class MyJavascriptInterface {

    private static final String TAG = "MyJavascriptInterface";

    public MyJavascriptInterface(Context context) {
    }

    /**
     * Calls from a page arrive on a WebView background thread, so any view work here would have to
     * be posted to the main thread.
     */
    @JavascriptInterface
    public void imageClick(String src) {
        Log.i(TAG, "imageClick: " + src);
    }

    @JavascriptInterface
    public void textClick(String type, String item_pk) {
        Log.i(TAG, "textClick: type=" + type + " item_pk=" + item_pk);
    }

    @JavascriptInterface
    public void showSource(String html) {
        // Only the length of the html is logged; null counts as 0 chars.
        Log.i(TAG, "showSource: " + (html == null ? 0 : html.length()) + " chars");
    }
}
