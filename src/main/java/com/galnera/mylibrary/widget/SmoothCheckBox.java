/*
 * Draws an animated round check box from one number, mFraction. setChecked moves it toward 0 or 1,
 * either at once or through a ValueAnimator, and onDraw reads it on every frame. The outer disc,
 * the shrinking inner disc and the tick are all sized from the view's smaller side less the stroke
 * width. A click calls setChecked with animation, so the state flag flips at once while the
 * picture catches up.
 */
package com.galnera.mylibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galnera.mylibrary.R;

/**
 * A round check box: a filled circle with a tick when checked, an outlined circle when not.
 * Tapping it toggles it. Colours, stroke width and animation duration come from the
 * SmoothCheckBox attributes.
 */
public class SmoothCheckBox extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTickPath = new Path();
    private int mCheckedColor;
    private int mUnCheckedColor;
    private int mFloorColor;
    private int mTickColor;
    private int mStrokeWidth;
    private int mDuration;
    private boolean mChecked;
    /** 0 shows the unchecked look, 1 the checked look; in between while animating. */
    private float mFraction;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmoothCheckBox);
        mTickColor = ta.getColor(R.styleable.SmoothCheckBox_color_tick, Color.WHITE);
        // Animation length in milliseconds, 300 when the attribute is absent.
        mDuration = ta.getInt(R.styleable.SmoothCheckBox_duration, 300);
        mFloorColor = ta.getColor(R.styleable.SmoothCheckBox_color_unchecked_stroke, Color.parseColor("#DFDFDF"));
        mCheckedColor = ta.getColor(R.styleable.SmoothCheckBox_color_checked, Color.parseColor("#FB4846"));
        mUnCheckedColor = ta.getColor(R.styleable.SmoothCheckBox_color_unchecked, Color.WHITE);
        // Defaults to 1 dp converted to pixels for the screen's density.
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.SmoothCheckBox_stroke_width,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        ta.recycle();
        setOnClickListener(v -> setChecked(!mChecked, true));
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Checks or unchecks the box, with a short fill animation when animate is true.
     */
    public void setChecked(boolean checked, boolean animate) {
        // The flag changes before any animation runs, so isChecked reports the new state at once.
        mChecked = checked;
        float target = checked ? 1f : 0f;
        if (animate) {
            // Starts from the current fraction, so a tap during an animation turns back from where
            // the drawing is.
            ValueAnimator animator = ValueAnimator.ofFloat(mFraction, target);
            animator.setDuration(mDuration);
            animator.addUpdateListener(a -> {
                mFraction = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            mFraction = target;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        // Example: a 48 by 40 pixel view with a 2-pixel stroke gives radius 18, an outer disc of
        // 19 and, at fraction 0, an inner disc of 17.
        float radius = Math.min(w, h) / 2f - mStrokeWidth;

        // floor: the outline, which turns into the checked colour
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFraction > 0f ? mCheckedColor : mFloorColor);
        canvas.drawCircle(cx, cy, radius + mStrokeWidth / 2f, mPaint);
        // centre: the unchecked colour, shrinking as the box gets checked
        mPaint.setColor(mUnCheckedColor);
        // The inner disc shrinks linearly: with radius 18 and a 2-pixel stroke it is 8.5 pixels at
        // fraction 0.5 and is not drawn at 1.
        float inner = (radius - mStrokeWidth / 2f) * (1f - mFraction);
        if (inner > 0f) {
            canvas.drawCircle(cx, cy, inner, mPaint);
        }
        // tick
        if (mFraction >= 1f) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // Tick thickness is a fifth of the radius but never thinner than the stroke; radius 18
            // with a 2-pixel stroke gives 3.6.
            mPaint.setStrokeWidth(Math.max(mStrokeWidth, radius / 5f));
            mPaint.setColor(mTickColor);
            mTickPath.reset();
            mTickPath.moveTo(cx - radius * 0.45f, cy);
            mTickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            mTickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(mTickPath, mPaint);
        }
    }
}
