/*
 * A FrameLayout with a black background whose onTouchEvent always returns true, so it consumes
 * every touch that reaches it.
 */
package com.galnera.mylibrary.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The black full-screen container of a playing video. It takes every touch, so nothing behind it
 * reacts.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the touches that no child handled, so they stop here instead of
        // reaching the views below.
        return true;
    }
}
