// Stand-in for AdvancedTabLayout (com.crimson.library.tab): a scrollable row of tab titles bound to a
// ViewPager2 whose pages are the given fragments.
package com.crimson.library.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public class AdvancedTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    private final LinearLayout tabs;
    private ViewPager2 viewPager2;
    private int viewPager2ItemCacheSize;

    public AdvancedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows [fragments] as the pages of [viewPager2], one tab per title in the same order; tapping a
     * tab selects its page and the selected page's tab is highlighted.
     */
    public void setViewPager2(ViewPager2 viewPager2, FragmentActivity activity, List<Fragment> fragments, List<String> titles) {
        this.viewPager2 = viewPager2;
        viewPager2.setAdapter(new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        tabs.removeAllViews();
        int padding = dp(12);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            final int index = i;
            tab.setOnClickListener(v -> viewPager2.setCurrentItem(index, true));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        highlight(viewPager2.getCurrentItem());
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
    }

    /** Passes the pager's page-selected, page-scrolled and scroll-state events to the three functions. */
    public void setViewPage2ScrollListener(Function1<? super Integer, Unit> onPageSelected,
                                           Function3<? super Integer, ? super Float, ? super Integer, Unit> onPageScrolled,
                                           Function1<? super Integer, Unit> onPageScrollStateChanged) {
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onPageSelected.invoke(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPageScrolled.invoke(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onPageScrollStateChanged.invoke(state);
            }
        });
    }

    /** How many pages off screen the pager keeps instead of rebuilding them. */
    public void setViewPager2ItemCacheSize(int size) {
        viewPager2ItemCacheSize = size;
        ((RecyclerView) viewPager2.getChildAt(0)).setItemViewCacheSize(size);
    }

    public int getViewPager2ItemCacheSize() {
        return viewPager2ItemCacheSize;
    }

    /** Selects the page at [index], scrolling to it when [smoothScroll]. */
    public void setCurrentTab(int index, boolean smoothScroll) {
        viewPager2.setCurrentItem(index, smoothScroll);
    }

    private void highlight(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        if (position < tabs.getChildCount()) {
            TextView tab = (TextView) tabs.getChildAt(position);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
