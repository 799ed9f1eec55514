/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by any registry): a
 * quick adapter whose rows can be dragged into another order with an ItemTouchHelper; the drag
 * listener hears where a drag starts, moves and ends.
 */
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private boolean dragEnabled = false;
    private OnItemDragListener listener;

    public BaseItemDraggableAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void enableDragItem(ItemTouchHelper helper) {
        dragEnabled = true;
    }

    public boolean isItemDraggable() {
        return dragEnabled;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.listener = listener;
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (listener != null) listener.onItemDragStart(holder, holder.getAdapterPosition());
    }

    /** Moves the dragged row to the target's place. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition(), to = target.getAdapterPosition();
        if (from < to) for (int i = from; i < to; i++) Collections.swap(getData(), i, i + 1);
        else for (int i = from; i > to; i--) Collections.swap(getData(), i, i - 1);
        notifyItemMoved(from, to);
        if (listener != null) listener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragging(RecyclerView.ViewHolder holder, float dX, float dY, boolean isInScreen) {
        if (listener != null) listener.onItemDragging(holder, dX, dY, isInScreen);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (listener != null) listener.onItemDragEnd(holder, holder.getAdapterPosition());
    }
}
