/*
 * Bridges X5's chrome callbacks to an IX5WebPageView. Full-screen video is tracked through
 * mXCustomView and mXCustomViewCallback: onShowCustomView sets them, onHideCustomView clears the
 * view, and inCustomView lets the screen ask whether a video is showing. For file uploads, the
 * page's ValueCallback is kept until the screen passes the picker result to mUploadMessage or
 * mUploadMessageForAndroid5. Each of those answers the callback once and then drops it.
 */
package com.galnera.mylibrary.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Reports progress and title to the page view, plays videos full screen in its video container,
 * and serves the page's file upload fields through startFileChooserForResult. The chosen file
 * comes back through mUploadMessage / mUploadMessageForAndroid5 from the page's
 * onActivityResult.
 */
public class MyX5WebChromeClient extends WebChromeClient {

    private final IX5WebPageView mIWebPageView;
    /**
     * Set by openFileChooser and answered by mUploadMessage(Intent, int); null means no upload is
     * waiting.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser and answered by mUploadMessageForAndroid5(Intent, int); null means
     * no upload is waiting.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Fetched from the page view the first time it is asked for, then reused.
     */
    private View mXProgressVideo;
    /**
     * Not null exactly while a video is full screen.
     */
    private View mXCustomView;
    private IX5WebChromeClient.CustomViewCallback mXCustomViewCallback;

    public MyX5WebChromeClient(IX5WebPageView mIWebPageView) {
        this.mIWebPageView = mIWebPageView;
    }

    /**
     * A video goes full screen: landscape, web view hidden, video view in the container.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // A second video that tries to go full screen while one is showing is refused at once
        // through its own callback.
        if (mXCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The steps run in order: landscape first, then the web view is hidden, the video is added
        // to the container and the container is shown. onHideCustomView undoes them.
        mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mIWebPageView.hindWebView();
        mIWebPageView.fullViewAddView(view);
        mXCustomView = view;
        mXCustomViewCallback = callback;
        mIWebPageView.showVideoFullView();
    }

    /**
     * The full-screen video ends: back to portrait and to the web view.
     */
    @Override
    public void onHideCustomView() {
        // A hide with no video shown does nothing, so repeated calls have no effect.
        if (mXCustomView == null) {
            return;
        }
        mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mXCustomView.setVisibility(View.GONE);
        FrameLayout videoFullView = mIWebPageView.getVideoFullView();
        // A null container means nothing was added, so there is nothing to remove.
        if (videoFullView != null) {
            videoFullView.removeView(mXCustomView);
        }
        // Cleared before X5 is told, so inCustomView already reads false.
        mXCustomView = null;
        mIWebPageView.hindVideoFullView();
        // Tells X5 that the full-screen view has been dismissed.
        mXCustomViewCallback.onCustomViewHidden();
        mIWebPageView.showWebView();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The page view is asked only once; later calls return the same view.
        if (mXProgressVideo == null) {
            mXProgressVideo = mIWebPageView.getVideoLoadingProgressView();
        }
        return mXProgressVideo;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs from 0 to 100, and the page view decides how to show it.
        mIWebPageView.startProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mIWebPageView.onReceivedTitle(view, title);
    }

    /**
     * Whether a video is playing full screen.
     */
    public boolean inCustomView() {
        return mXCustomView != null;
    }

    // 4.4及以下的上传文件
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The callback is kept until the result comes back. A second open before then replaces it.
        // acceptType and capture are not read.
        mUploadMessage = uploadMsg;
        mIWebPageView.startFileChooserForResult(createChooser(), MyWebChromeClient.FILECHOOSER_RESULTCODE);
    }

    // 5.0及以上的上传文件
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // fileChooserParams is not read, so the page's accept types and multiple selection do not
        // apply, and at most one image comes back.
        mUploadMessageForAndroid5 = filePathCallback;
        mIWebPageView.startFileChooserForResult(createChooser(), MyWebChromeClient.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        // Returning true tells X5 that the app will answer filePathCallback itself, which
        // mUploadMessageForAndroid5 does.
        return true;
    }

    private Intent createChooser() {
        // GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a stream,
        // limited to images. createChooser always shows the list of apps.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return Intent.createChooser(intent, "文件选择");
    }

    /**
     * Hands the chosen file (or none, when cancelled) to the page's openFileChooser callback.
     */
    public void mUploadMessage(Intent intent, int resultCode) {
        if (mUploadMessage == null) {
            return;
        }
        // A cancel, a failed result or a missing intent all give null, which tells the page that
        // no file was chosen.
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        // The callback is answered even on cancel, so the page's upload field is released.
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
    }

    /**
     * Hands the chosen file (or none, when cancelled) to the page's onShowFileChooser callback.
     */
    public void mUploadMessageForAndroid5(Intent intent, int resultCode) {
        if (mUploadMessageForAndroid5 == null) {
            return;
        }
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        // This callback takes an array: a picked file becomes a one-element array, and no choice
        // is sent as null rather than an empty array.
        mUploadMessageForAndroid5.onReceiveValue(result == null ? null : new Uri[]{result});
        // Dropping the callback means a second result for the same chooser does nothing.
        mUploadMessageForAndroid5 = null;
    }
}
