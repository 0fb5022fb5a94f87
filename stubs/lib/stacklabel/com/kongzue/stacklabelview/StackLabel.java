// Stand-in for StackLabel (com.kongzue.stacklabelview): a view that lays out text labels in rows,
// wrapping to a new row when one is full, and reports a tap on a label.
package com.kongzue.stacklabelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kongzue.stacklabelview.interfaces.OnLabelClickListener;

import java.util.ArrayList;
import java.util.List;

public class StackLabel extends ViewGroup {

    private final List<String> labels = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;

    public StackLabel(Context context, AttributeSet attrs) {
        // The attributes reach ViewGroup only: the library's StackLabel reads its own styling
        // attributes from them, but here they are ignored and every label gets the fixed look set
        // in setLabels.
        super(context, attrs);
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Replaces the shown labels with these, one TextView each.
     */
    public void setLabels(List<String> newLabels) {
        List<String> copy = newLabels == null ? new ArrayList<>() : new ArrayList<>(newLabels);
        labels.clear();
        labels.addAll(copy);
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final int index = i;
            final TextView tv = new TextView(getContext());
            tv.setText(labels.get(i));
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int h = dp(12), v = dp(5);
            tv.setPadding(h, v, h, v);
            tv.setBackgroundColor(Color.parseColor("#F1F1F1"));
            tv.setOnClickListener(view -> {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onClick(index, view, labels.get(index));
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int gap = dp(8);
        int lineWidth = getPaddingLeft(), lineHeight = 0, height = getPaddingTop(), widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (!unbounded && lineWidth > getPaddingLeft() && lineWidth + w + getPaddingRight() > maxWidth) {
                height += lineHeight + gap;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            lineWidth += w + gap;
            lineHeight = Math.max(lineHeight, ch);
            widest = Math.max(widest, lineWidth - gap + getPaddingRight());
        }
        height += lineHeight + getPaddingBottom();
        int width = unbounded ? widest : resolveSize(Math.max(widest, getSuggestedMinimumWidth()), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int gap = dp(8);
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                y += lineHeight + gap;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
