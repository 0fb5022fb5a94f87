// Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller): a vertical scroll container
// that stacks its children in one column. A child with height match_parent is as tall as the
// container, so the children above it scroll away and it then fills the screen; a scrolling list
// inside that child scrolls on once the container is at its end, and pulling down at the top of the
// list brings the children above back.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

public class ConsecutiveScrollerLayout extends ViewGroup implements NestedScrollingParent3 {

    private final NestedScrollingParentHelper nestedHelper = new NestedScrollingParentHelper(this);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastY;
    private boolean dragging;
    private int contentHeight;

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        contentHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            contentHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            top += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
        scrollTo(0, getScrollY());
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(maxScroll(), y)));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll();
    }

    // Drags that start on the children above the last one move the container itself.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastY = event.getY();
                dragging = false;
                if (!scroller.isFinished()) scroller.abortAnimation();
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - downX)
                        && canScrollVertically(dy > 0 ? 1 : -1)
                        && (dy > 0 || !touchesLastChild(event))) {
                    dragging = true;
                    lastY = event.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocity();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) dragging = true;
                if (dragging) {
                    scrollBy(0, Math.round(dy));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) -velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScroll());
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                dragging = false;
                recycleVelocity();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocity();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean touchesLastChild(MotionEvent event) {
        View last = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        float y = event.getY() + getScrollY();
        return last != null && y >= last.getTop() && y < last.getBottom();
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    private void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // Lists inside the children scroll in turn with the container.

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        nestedHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        nestedHelper.onStopNestedScroll(target, type);
    }

    /** Scrolling towards the end moves the container first, until it is at its end. */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0 && getScrollY() < maxScroll()) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    /** What a list leaves over when pulled down at its top moves the container back. */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                               int type, @NonNull int[] consumed) {
        if (dyUnconsumed < 0) {
            int before = getScrollY();
            scrollBy(0, dyUnconsumed);
            consumed[1] += getScrollY() - before;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedHelper.getNestedScrollAxes();
    }

    /**
     * Children get plain MarginLayoutParams here, so the library's own child attributes, such as
     * sticky or consecutive settings, have no effect in this stub.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
