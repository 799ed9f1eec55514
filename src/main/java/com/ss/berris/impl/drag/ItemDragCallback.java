/*
 * Adapts ItemTouchHelper to a BaseItemDraggableAdapter. Drags are vertical only and swipes are
 * off. Each stage of a drag goes to the adapter: onItemDragStart when a row is picked up,
 * onItemDragMoving each time it crosses another row, onItemDragging on each drawn frame, and
 * onItemDragEnd when it is released.
 */
package com.ss.berris.impl.drag;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

/**
 * Long-press drags a row of the adapter up or down; the adapter hears the drag's start, moves and
 * end.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter<?, ?> adapter;

    public ItemDragCallback(BaseItemDraggableAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Asked of the adapter rather than cached here, so turning dragging on or off in the
        // adapter takes effect without a new callback.
        return adapter.isItemDraggable();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags UP|DOWN and swipe flags 0: horizontal drags and every swipe are refused.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemDragMoving(source, target);
        // Returning true tells ItemTouchHelper the move took place, so it keeps tracking the row
        // at its new position; the adapter has to have moved the data itself.
        return true;
    }

    /**
     * Not reached, since swiping is disabled and the swipe flags are 0; it exists only because the
     * method is abstract.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The holder is null when the drag ends and the state returns to idle, so both are
        // checked; the end is handled in clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) adapter.onItemDragStart(viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) adapter.onItemDragging(viewHolder, dX, dY, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // super runs first to restore the row's view before the adapter hears that the drag ended.
        adapter.onItemDragEnd(viewHolder);
    }
}
