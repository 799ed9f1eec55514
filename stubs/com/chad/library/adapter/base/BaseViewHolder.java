/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by any registry): a row
 * of a BaseQuickAdapter.
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((android.widget.ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }
}
