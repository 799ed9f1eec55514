/*
 * Shows result pipes as a horizontal strip, a RecyclerView that connect adds to the given parent.
 * Each row shows the pipe's display name in the current typeface and reports a tap to the listener
 * given to connect. displayResult replaces the adapter's contents in place, and both clear and
 * reset empty it. Subclasses can override createLayoutManager to change the layout and bindRow to
 * style each row.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.sword.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;

import java.util.List;

/**
 * The results of what is typed, as a horizontal strip of their names; a tap hands the pipe on.
 */
public class DefaultResultView implements IResultView {

    private OnResultClickListener listener;
    private Typeface typeface;
    /**
     * convert runs on every bind, so after refresh all rows pick up a new typeface or bindRow
     * styling.
     */
    private final BaseQuickAdapter<Pipe, BaseViewHolder> adapter = new BaseQuickAdapter<Pipe, BaseViewHolder>(R.layout.item_result) {
        @Override
        protected void convert(BaseViewHolder helper, final Pipe pipe) {
            TextView row = (TextView) helper.itemView;
            row.setText(pipe.getDisplayName());
            if (typeface != null) row.setTypeface(typeface);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before connect has set a listener is ignored.
                    if (listener != null) listener.onResultClick(pipe);
                }
            });
            // bindRow runs last, so what it sets overrides the text and typeface set above.
            bindRow(row, pipe);
        }
    };

    @Override
    public void connect(View parent, OnResultClickListener listener) {
        this.listener = listener;
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        recyclerView.setLayoutManager(createLayoutManager(parent.getContext()));
        recyclerView.setAdapter(adapter);
        ((ViewGroup) parent).addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    /** Lets a variant mark a row. */
    protected void bindRow(TextView row, Pipe pipe) {
    }

    /** Null shows nothing. */
    @Override
    public void displayResult(List<Pipe> results) {
        // The adapter's own list is cleared and refilled rather than replaced, so the adapter
        // keeps the same list. Passing null leaves it empty.
        adapter.getData().clear();
        if (results != null) adapter.getData().addAll(results);
        refresh();
    }

    @Override
    public void clear(boolean all) {
        displayResult(null);
    }

    @Override
    public void reset() {
        clear(true);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // Every row is rebound so the new typeface applies to rows already shown.
        refresh();
    }

    protected void refresh() {
        adapter.notifyDataSetChanged();
    }
}
