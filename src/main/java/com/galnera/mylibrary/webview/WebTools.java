/*
 * Decides, for each url a web page navigates to, whether the web view loads it itself or an
 * outside app receives it as an ACTION_VIEW intent.
 */
package com.galnera.mylibrary.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Links of a web page that belong to other apps.
 */
public class WebTools {

    /**
     * A web link (http, https) or an empty one returns false, and the web view loads it. Any
     * other scheme (tel:, weixin:, alipays:, ...) is handed to the app that handles it, and true
     * is returned; when no app handles it, it is dropped.
     */
    public static boolean handleThirdApp(Activity activity, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK makes the target activity start in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception from parsing or from startActivity, such as an
            // ActivityNotFoundException, ends here and is only printed.
            e.printStackTrace();
        }
        return true;
    }
}
