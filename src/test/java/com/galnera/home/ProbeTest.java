package com.galnera.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galnera.AppTestBase;
import com.galnera.application.ui.h5.H5ViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProbeTest extends AppTestBase {
    @Test
    public void probe() {
        loggedIn();
        H5ViewActivity a = start(H5ViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), H5ViewActivity.class).putExtra("mUrl", server.url() + "index/index/article?id=20"));
        View w = a.findViewById(com.galnera.hykn.R.id.webview);
        dump(w, "");
    }

    void dump(View v, String p) {
        System.out.println(p + v.getClass() + " " + v.getClass().getSuperclass());
        if (v instanceof android.webkit.WebView) {
            org.robolectric.shadows.ShadowWebView s = shadowOf((android.webkit.WebView) v);
            System.out.println(p + " url=" + s.getLastLoadedUrl() + " js=" + s.getJavascriptInterface("AppBridge"));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), p + "  ");
    }
}
