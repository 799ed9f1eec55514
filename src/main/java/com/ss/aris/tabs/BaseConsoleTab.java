/*
 * Subclasses supply the frame layout and its content. createView inflates the frame, puts the
 * content into its tab_content container and keeps the frame. findView and the window callbacks
 * then use that frame, so createView must run before findView or showOverlay, and setConsole
 * before showOverlay.
 */
package com.ss.aris.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aris.launcher.sword.R;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.ITab;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.sidebar.ConsoleTab;

/**
 * A console style with a frame: the frame layout holds the tab's content in tab_content. A pipe's
 * view opens in a window, and the frame shows inactive while that window has the focus.
 */
public abstract class BaseConsoleTab implements ConsoleTab {

    private View frame;
    private AdvanceConsole console;

    public abstract int getLayoutResId();

    public abstract View createContentView(Context context, ViewGroup rootView);

    public abstract void setActive(View view, boolean isActive);

    protected View findView(int id) {
        return frame.findViewById(id);
    }

    @Override
    public View createView(Context context, ViewGroup rootView) {
        // Not attached here (false): the caller adds the returned frame, while rootView still
        // supplies its layout params.
        frame = LayoutInflater.from(context).inflate(getLayoutResId(), rootView, false);
        ViewGroup content = frame.findViewById(R.id.tab_content);
        content.addView(createContentView(context, content));
        return frame;
    }

    @Override
    public void setConsole(AdvanceConsole console) {
        this.console = console;
    }

    @Override
    public ITab showOverlay(View view, Pipe pipe) {
        console.displayOverlay(view, pipe, 300, 500, new AdvanceConsole.ViewEventCallback() {
            @Override
            public void onFocusChange(boolean isFocused) {
                // Focus moving into the window (true) marks the frame inactive; focus coming back
                // makes it active again.
                setActive(frame, !isFocused);
            }

            @Override
            public boolean onViewClosed() {
                setActive(frame, true);
                // True lets the window close, once the frame has been made active again.
                return true;
            }
        });
        return null;
    }
}
