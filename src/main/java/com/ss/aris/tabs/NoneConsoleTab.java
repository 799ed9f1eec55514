/*
 * Provides the bare console tab. It inflates a plain layout, ignores size, typeface and theme
 * color changes, and calls showThen's callback at once. Its only real work is showOverlay, which
 * passes the view and pipe to the AdvanceConsole given through setConsole, so setConsole must come
 * first. The overlay gets the fixed values 300 and 500 and a callback whose close request is
 * always granted. showOverlay returns null instead of an ITab.
 */
package com.ss.aris.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aris.launcher.sword.R;
import com.ss.arison.sidebar.ConsoleTab;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.ITab;
import com.ss.aris.open.pipes.entity.Pipe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NoneConsoleTab implements ConsoleTab {

    /**
     * This is set only by setConsole; showOverlay throws until it is set.
     */
    private AdvanceConsole console;


    @Override
    public View createView(Context context, ViewGroup rootView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_console_none, rootView, false);
        // attachToRoot is false, so the caller adds the returned view to a parent.
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont…sole_none, parent, false)");
        return view;
    }

    @Override
    public void onSizeChanged(int w, int h) {
    }

    @Override
    public void setTypeface(Typeface typeface) {
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");
    }

    @Override
    public ITab showOverlay(View view, Pipe pipe) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(pipe, "pipe");
        AdvanceConsole advanceConsole = this.console;
        if (advanceConsole == null) {
            Intrinsics.throwUninitializedPropertyAccessException("console");
        }
        // The values 300 and 500 are passed as they stand, whatever the view or pipe.
        advanceConsole.displayOverlay(view, pipe, 300, 500, new OverlayCallback());
        // Callers always receive null here and must handle it.
        return null;
    }

    @Override
    public void setConsole(AdvanceConsole console) {
        Intrinsics.checkParameterIsNotNull(console, "console");
        this.console = console;
    }

    @Override
    public void showThen(Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        // The callback runs at once and synchronously, with no show step before it.
        then.invoke();
    }

    @Override
    public void setThemeColor(int color) {
    }

    /**
     * A window of the bare console: focus does not matter, and it always closes.
     */
    private static final class OverlayCallback implements AdvanceConsole.ViewEventCallback {

        @Override
        public void onFocusChange(boolean isFocused) {
        }

        @Override
        public boolean onViewClosed() {
            // Returning true grants every close request.
            return true;
        }
    }
}
