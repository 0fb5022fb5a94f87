/*
 * Draws a two-state switch from mChecked alone, with no animation. onDraw fills a pill-shaped
 * track and, when unchecked, adds a background-coloured inner pill so the track looks outlined;
 * then it puts a round button at the left or right end. After construction, setChecked is the only
 * place the state changes, whether from a tap or from code, and it redraws and notifies the
 * listener.
 */
package com.galnera.mylibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galnera.mylibrary.R;

/**
 * An on/off switch: a rounded track with a round button that sits right when checked. Tapping it
 * toggles it and tells the listener. Colours and the start state come from the SwitchButton
 * attributes (sb_checked_color, sb_uncheck_color, sb_button_color, sb_background, sb_checked).
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mCheckedColor;
    private final int mUncheckColor;
    private final int mButtonColor;
    private final int mBackgroundColor;
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        mCheckedColor = ta.getColor(R.styleable.SwitchButton_sb_checked_color, Color.parseColor("#51D367"));
        mUncheckColor = ta.getColor(R.styleable.SwitchButton_sb_uncheck_color, Color.parseColor("#DDDDDD"));
        mButtonColor = ta.getColor(R.styleable.SwitchButton_sb_button_color, Color.WHITE);
        mBackgroundColor = ta.getColor(R.styleable.SwitchButton_sb_background, Color.WHITE);
        mChecked = ta.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        ta.recycle();
        setOnClickListener(v -> setChecked(!mChecked));
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets the state; the listener hears of it when it changes.
     */
    public void setChecked(boolean checked) {
        // An unchanged state returns early, so the listener never hears a repeat of the current
        // value.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            // Called after the field is set, so isChecked inside the listener already gives the
            // new value.
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes the track's ends full semicircles.
        float radius = h / 2f;
        mPaint.setStyle(Paint.Style.FILL);

        mRect.set(0, 0, w, h);
        mPaint.setColor(mChecked ? mCheckedColor : mUncheckColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (!mChecked) {
            // The outline is a twentieth of the height: a 40-pixel-high switch gets a 2-pixel
            // border and an inner pill with corner radius 18.
            float border = h / 20f;
            mRect.set(border, border, w - border, h - border);
            mPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mRect, radius - border, radius - border, mPaint);
        }

        // The button is inset by the same twentieth and centred one radius from its end: on an 80
        // by 40 view it has radius 18 and sits at x 20 when unchecked or at x 60 when checked.
        float buttonRadius = radius - h / 20f;
        float cx = mChecked ? w - radius : radius;
        mPaint.setColor(mButtonColor);
        canvas.drawCircle(cx, radius, buttonRadius, mPaint);
    }
}
