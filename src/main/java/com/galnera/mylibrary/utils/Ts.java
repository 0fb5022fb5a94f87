/*
 * Shows text as a Toast.LENGTH_SHORT; callers should call it on the main thread.
 */
package com.galnera.mylibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for input hints.
 */
public class Ts {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
