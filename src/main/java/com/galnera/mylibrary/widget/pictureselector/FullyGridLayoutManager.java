/*
 * Adds nothing to GridLayoutManager: the constructor only passes the span count, orientation and
 * reverse flag through, so the grid behaves exactly as GridLayoutManager's own.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of picked pictures. With wrap_content height the RecyclerView measures every row
 * (GridLayoutManager's auto-measure), so the whole grid shows inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
