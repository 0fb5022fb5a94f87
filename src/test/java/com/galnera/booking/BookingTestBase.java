/*
 * Helpers the booking tests add on the shared app test base, all working by walking the view tree.
 * page finds a pager's fragment by class. last finds the last view with an id, so a popup's copy
 * wins over the screen's own. tap clicks a shown, clickable text and then lets the looper and
 * layout settle.
 */
package com.galnera.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnera.AppTestBase;

import java.time.Duration;

/** What the booking tests share: pager pages, dialog views, taps on a shown text. */
abstract class BookingTestBase extends AppTestBase {

    /** The fragment of type among the activity's pages. */
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        // Returns the first matching fragment in the manager's list order; when none matches it
        // fails the test rather than returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The last view with id in the activity's window: a dialog is added after the screen's own views. */
    static View last(Activity a, int id) {
        return last(a.getWindow().getDecorView(), id);
    }

    private static View last(View root, int id) {
        // A pre-order walk in which each later match in a child overwrites the earlier one, so the
        // result is the last match in traversal order. The root counts only when no descendant
        // matches.
        View found = root.getId() == id ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = last(((ViewGroup) root).getChildAt(i), id);
                if (v != null) found = v;
            }
        }
        return found;
    }

    /** Taps the first clickable view showing exactly text, then lets the screen move (pager scrolls). */
    void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        click(v);
        // Idles a second so pager scrolls and posted work finish before settle runs and the caller
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // Only a shown TextView with click listeners and exactly equal text matches. The first
        // such view in pre-order wins, so a plain label with the same text is skipped.
        if (v instanceof TextView && v.hasOnClickListeners() && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
