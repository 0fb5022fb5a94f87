// Stand-in for SmartRefreshLayout's BallPulseFooter (com.scwang.smart.refresh.footer): three dots that
// pulse in turn while more items load, built on the served kernel.
package com.scwang.smart.refresh.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class BallPulseFooter extends SimpleComponent implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.parseColor("#EEEEEE");
    private int animatingColor = Color.parseColor("#9E9E9E");
    private ValueAnimator animator;
    /** Position in the pulse cycle, 0 to 3: dot i is largest at i. */
    private float phase = -1;

    /**
     * Only this constructor exists here, so the footer cannot be declared in XML as the library's
     * can.
     */
    public BallPulseFooter(Context context) {
        super(context, null, 0);
        setWillNotDraw(false);
        setMinimumHeight(Math.round(60 * getResources().getDisplayMetrics().density));
    }

    /** Colour of the dots while loading. */
    public BallPulseFooter setAnimatingColor(int color) {
        animatingColor = color;
        invalidate();
        return this;
    }

    /** Colour of the dots at rest. */
    public BallPulseFooter setNormalColor(int color) {
        normalColor = color;
        invalidate();
        return this;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = -1;
        invalidate();
        return 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float gap = 12 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(phase < 0 ? normalColor : animatingColor);
        for (int i = 0; i < 3; i++) {
            float scale = 1f;
            if (phase >= 0) {
                float distance = Math.min(Math.abs(phase - i), 3 - Math.abs(phase - i));
                scale = 1f - 0.4f * Math.min(1f, distance);
            }
            canvas.drawCircle(cx + (i - 1) * (2 * radius + gap), cy, radius * scale, paint);
        }
    }
}
