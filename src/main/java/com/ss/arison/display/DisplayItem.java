package com.ss.arison.display;

import android.view.View;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.base.DialogMessage;

/**
 * One row of the console output: a typed line (a PRI string with its AutoTypeTag), a pipe's output,
 * a view, a displayable, or a dialog message. displayValue is the text that later pipes read.
 */
public class DisplayItem {

    public String displayValue = "";
    public Pipe pipe;
    public AutoTypeTag tag;
    public View view;
    public Overlay.IDisplayable displayable;
    public AdvanceConsole.ViewEventCallback callback;
    public DialogMessage dialog;
    /** A typed line is typed once; later binds show it whole. */
    boolean typed;
    long id;

    public DisplayItem(String value, AutoTypeTag tag) {
        this.displayValue = value;
        this.tag = tag;
    }

    public DisplayItem(String message, Pipe pipe) {
        this.displayValue = message;
        this.pipe = pipe;
    }

    public DisplayItem(View view, AdvanceConsole.ViewEventCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public DisplayItem(Overlay.IDisplayable displayable, AdvanceConsole.ViewEventCallback callback) {
        this.displayable = displayable;
        this.callback = callback;
    }

    public DisplayItem(DialogMessage dialog) {
        this.dialog = dialog;
        this.displayValue = dialog.message;
    }

    boolean isView() {
        return view != null || displayable != null;
    }

    View getView() {
        return view != null ? view : displayable.getView();
    }
}
