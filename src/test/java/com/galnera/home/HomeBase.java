/*
 * Shared helpers for the home tests, built on AppTestBase. They search the view tree for web views
 * and text, answer permission requests, drive a failing load-more, and download pages from the
 * test server. pages and find walk depth first from a view, usually an activity's decor view, so
 * their results follow child order.
 */
package com.galnera.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnera.AppTestBase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of this package's tests: web pages shown, views by text, permission answers, a failed load-more. */
abstract class HomeBase extends AppTestBase {

    /** The URLs the (X5-wrapped) web views under v were told to load, in view order. */
    static List<String> pages(View v) {
        List<String> out = new ArrayList<>();
        // Only the last URL each web view was told to load is read, so a later load on the same
        // view replaces the earlier one.
        if (v instanceof android.webkit.WebView) out.add(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(pages(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static List<String> pages(Activity a) {
        return pages(a.getWindow().getDecorView());
    }

    /** The shown TextView under v whose text is exactly text, or null. */
    static TextView find(View v, String text) {
        // Views that are not shown are skipped, so text on a tab page that is not visible cannot
        // be matched.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    void tap(Activity a, String text) {
        // If no shown view has the text, find returns null, and that null is passed to click.
        click(find(a.getWindow().getDecorView(), text));
    }

    /** The user allows what the activity last asked for. */
    void allow(Activity a) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Grants every permission in the last request and then replays the callback. The int array
        // is all zeros, which is PackageManager.PERMISSION_GRANTED for each entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
        // Lets whatever the granted callback started, such as a location request, finish.
        settle();
    }

    /** A load-more that fails at path, then, once its indicator is done, the next load-more. */
    void loadMoreAfterAFailure(SmartRefreshLayout srl, String path) {
        // The next request at path fails, so the first load-more ends in error.
        failNext(path);
        srl.autoLoadMore();
        settle();
        // One second of fake time lets the failed load-more's indicator finish, so the second
        // autoLoadMore is not started while the first still counts as loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        srl.autoLoadMore();
        settle();
    }

    /** The page the server serves at url. */
    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response over a real connection to the server URL and decodes it as
            // UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
