package com.galnera.mylibrary.webview;

/**
 * Request codes of the page's file chooser, passed to startFileChooserForResult and matched in
 * onActivityResult.
 */
public class MyWebChromeClient {

    /** The chooser opened through openFileChooser (Android 4.4 and below). */
    public static final int FILECHOOSER_RESULTCODE = 1;

    /** The chooser opened through onShowFileChooser (Android 5.0 and above). */
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
}
