/*
 * Adds to the shared test helpers a lookup of a view by its exact shown text.
 */
package com.galnera.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnera.AppTestBase;

/** What the account tests share: taps on a shown text. */
abstract class AccountTestBase extends AppTestBase {

    /**
     * Depth-first search that returns the first visible TextView whose whole text equals text, or
     * null; shows() only needs the text to be contained.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
