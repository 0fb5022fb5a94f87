/*
 * Helpers for the demo tests: find a shown view by its exact text, and let refresh and load-more
 * animations run out.
 */
package com.galnera.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnera.AppTestBase;

import java.time.Duration;

/** Finding what a screen shows by its text, and letting refresh animations run. */
abstract class DemoTestBase extends AppTestBase {

    /** The view showing exactly text, or the list row (a child of a RecyclerView/ListView) holding it. */
    static View withText(View v, String text) {
        // Only views that are shown count, so hidden copies of the same text are skipped.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                // When the match sits under a RecyclerView, the whole row is returned so a click
                // hits the row's listener; in any other group the deepest match itself comes back.
                if (found != null) return g instanceof androidx.recyclerview.widget.RecyclerView ? g.getChildAt(i) : found;
            }
        }
        return null;
    }

    /** Lets the refresh layout's animations run, then the requests they start. */
    void later() {
        // Three rounds of one second of main-looper time, each followed by settle, cover an
        // animation, the request it starts and the list update after it.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }
}
