/*
 * The contract between the X5 clients and the screen that hosts the web view. The chrome client
 * drives full-screen video through the add, show and hide calls and reads the video container. It
 * also passes progress, titles and file-chooser intents up to the screen.
 */
package com.galnera.mylibrary.webview;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;

/**
 * A screen that shows an X5 web page; MyX5WebChromeClient and MyX5WebViewClient report to it.
 */
public interface IX5WebPageView {

    /** Shows the web view. */
    void showWebView();

    /** Hides the web view (while a video plays full screen). */
    void hindWebView();

    /** Loading progress, 0 to 100. */
    void startProgress(int newProgress);

    /** Puts the full-screen video view on top of the screen. */
    void fullViewAddView(View view);

    /**
     * Makes the video container visible, after fullViewAddView has put the video into it.
     */
    void showVideoFullView();

    /**
     * Hides the video container; it is called after the video view has been removed and before
     * showWebView.
     */
    void hindVideoFullView();

    /**
     * The page title, as the chrome client reports it.
     */
    void onReceivedTitle(WebView view, String title);

    /**
     * Called when the page at url has finished loading.
     */
    void onPageFinished(WebView view, String url);

    /** True when the url was opened in another app and the web view must not load it. */
    boolean isOpenThirdApp(String url);

    /** Turns the screen, landscape for a full-screen video and portrait after it. */
    void setRequestedOrientation(int screenOrientation);

    /** The container of the full-screen video, or null before one was shown. */
    FrameLayout getVideoFullView();

    /** The view shown while a video is loading. */
    View getVideoLoadingProgressView();

    /** Opens the file chooser for an upload field of the page. */
    void startFileChooserForResult(Intent intent, int requestCode);
}
