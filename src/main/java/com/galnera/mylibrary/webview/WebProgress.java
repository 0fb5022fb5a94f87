/*
 * Draws a bar from the left edge, in the colorPrimary colour, whose width is the last progress
 * value's share of the view's width. setWebProgress clamps and stores the value, then redraws
 * below 100 and hides at 100; onDraw only reads the stored value.
 */
package com.galnera.mylibrary.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galnera.mylibrary.R;

/**
 * The thin loading bar above a web page. It shows itself when progress is set and hides itself
 * when the page is loaded (100).
 */
public class WebProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Moves the bar to progress (0 to 100); at 100 it hides.
     */
    public void setWebProgress(int progress) {
        // Clamped so the drawn width stays between zero and the full width: 130 becomes 100 and
        // hides the bar, and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        if (mProgress >= 100) {
            hide();
        } else {
            setVisibility(VISIBLE);
            invalidate();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 100f makes the division floating point: at 37 on a 400-pixel-wide view the bar is 148
        // pixels wide.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
