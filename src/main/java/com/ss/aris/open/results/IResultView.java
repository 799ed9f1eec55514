package com.ss.aris.open.results;

import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * The candidates for what is typed; a tap on one is handed to the listener.
 */
public interface IResultView {

    void connect(View parent, OnResultClickListener listener);

    void displayResult(List<Pipe> results);

    void clear(boolean all);

    void reset();

    void setTypeface(Typeface typeface);

    interface OnResultClickListener {
        void onResultClick(Pipe pipe);
    }
}
