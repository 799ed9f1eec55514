/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by any registry): hears
 * a row's drag.
 */
package com.chad.library.adapter.base.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragging(RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isInScreen);
}
