// Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller): a frame holding a
// ViewPager2 that fills it.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class ConsecutiveViewPager2 extends FrameLayout {

    private final ViewPager2 viewPager2;

    public ConsecutiveViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The ViewPager2 inside. */
    public ViewPager2 getViewPager2() {
        return viewPager2;
    }
}
