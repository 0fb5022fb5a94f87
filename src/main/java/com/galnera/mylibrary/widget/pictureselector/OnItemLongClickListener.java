/*
 * Callback for a long press in a picture grid, given the pressed item's view holder, its position
 * and the pressed view.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A long press on an item of a picture grid.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
