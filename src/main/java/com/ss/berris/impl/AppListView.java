/*
 * Extends DefaultResultView with a four-column grid and one highlighted pipe: updateSelection
 * stores the pipe and refreshes, and bindRow paints a translucent white background on the row that
 * matches it.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.result.horizontal.DefaultResultView;

/**
 * The results as a grid of apps, the selected one highlighted.
 */
public class AppListView extends DefaultResultView {

    private Pipe selection;

    public void updateSelection(Pipe pipe) {
        selection = pipe;
        refresh();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 4);
    }

    @Override
    protected void bindRow(TextView row, Pipe pipe) {
        // A match needs the same id and an equal executable, so two pipes with id 3 but
        // executables "a" and "b" are told apart; a null selection highlights nothing.
        boolean selected = selection != null && selection.getId() == pipe.getId()
                && selection.getExecutable().equals(pipe.getExecutable());
        // Non-matching rows are set to transparent, since a recycled row may still carry an
        // earlier highlight.
        row.setBackgroundColor(selected ? 0x55FFFFFF : Color.TRANSPARENT);
    }
}
