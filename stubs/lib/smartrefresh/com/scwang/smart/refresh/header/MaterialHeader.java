// Stand-in for SmartRefreshLayout's MaterialHeader (com.scwang.smart.refresh.header): a round spinner
// that grows as the list is pulled down and turns while refreshing, built on the served kernel.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    private final ProgressBar spinner;
    private int[] colors = new int[0];
    private int colorIndex;

    /**
     * Only a code constructor here: the library's MaterialHeader can also be inflated from XML
     * with its attributes, and this one cannot.
     */
    public MaterialHeader(Context context) {
        super(context, null, 0);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(spinner, params);
        setMinimumHeight(Math.round(60 * getResources().getDisplayMetrics().density));
    }

    /** The spinner's colours, from colour resources; each refresh takes the next one. */
    public MaterialHeader setColorSchemeResources(int... colorIds) {
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        colorIndex = 0;
        if (colors.length > 0) spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        float scale = Math.min(1f, percent);
        spinner.setScaleX(scale);
        spinner.setScaleY(scale);
        spinner.setAlpha(scale);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Here each refresh shows one colour and the next refresh takes the next one, whereas
        // SmartRefreshLayout's MaterialHeader cycles through the whole scheme while it spins.
        if (colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[colorIndex]));
            colorIndex = (colorIndex + 1) % colors.length;
        }
        spinner.setScaleX(1f);
        spinner.setScaleY(1f);
        spinner.setAlpha(1f);
    }
}
