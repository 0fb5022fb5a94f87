// Stand-in for Android-PickerView WheelView (com.contrarywind.view): a vertical wheel of texts. Drag or
// fling it, or tap a row above or below the centre; when it settles, the centred item is the
// current item and the listener hears its index when it changed.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private OnItemSelectedListener onItemSelectedListener;

    /** Drag distance from the current item, in pixels; positive when dragged up (towards later items). */
    private float offset;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestures;
    private final Scroller scroller;

    /**
     * Only the XML constructor is here; the library's WheelView also has WheelView(Context).
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(18 * density);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(16 * density);
        outerPaint.setColor(Color.parseColor("#A8A8A8"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D5D5D5"));
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                offset += distanceY;
                clampOffset();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float rows = (e.getY() - getHeight() / 2f) / itemHeight();
                offset += Math.round(rows) * itemHeight();
                clampOffset();
                settle();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Centres the item at [currentItem] without telling the listener. */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /** Whether the wheel wraps from the last item to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            clampOffset();
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) return;
        int shift = (int) Math.floor(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = currentItem + shift + row;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + row * itemHeight - rest;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, baseline, paint);
        }
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2.2f;
    }

    /** Keeps a non-cyclic wheel from being dragged past its first or last item. */
    private void clampOffset() {
        if (cyclic || adapter == null) return;
        float itemHeight = itemHeight();
        float min = -currentItem * itemHeight;
        float max = (adapter.getItemsCount() - 1 - currentItem) * itemHeight;
        offset = Math.max(min, Math.min(max, offset));
    }

    /** Snaps to the nearest item and makes it the current item; the listener hears of a change. */
    private void settle() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int moved = Math.round(offset / itemHeight());
        offset = 0;
        if (count == 0) {
            invalidate();
            return;
        }
        int index = currentItem + moved;
        int previous = currentItem;
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        invalidate();
        if (currentItem != previous && onItemSelectedListener != null) {
            final int selected = currentItem;
            // The listener is posted with no delay, whereas the library's WheelView posts it about
            // 200 ms later.
            post(() -> onItemSelectedListener.onItemSelected(selected));
        }
    }
}
