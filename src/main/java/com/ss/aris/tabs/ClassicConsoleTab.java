/*
 * Provides a console tab with a title bar, a close button and a colored boundary around a
 * TerminalConsoleView. createContentView inflates the layout and keeps the console view, so it
 * must run before showThen or setThemeColor, which otherwise throw. setThemeColor stores the color
 * and paints the bar, boundary, label, close icon and console with it. setActive later reads that
 * stored color to swap looks: an active tab gets a filled background with black text, and an
 * inactive one gets a transparent background with colored text. showThen runs the console's show
 * with a listener that makes the bar opaque and then calls the caller's callback.
 */
package com.ss.aris.tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aris.launcher.sword.R;
import com.ss.arison.views.BoundaryView;
import com.ss.views.TerminalConsoleView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClassicConsoleTab extends BaseConsoleTab {

    private TerminalConsoleView consoleView;
    /**
     * setActive reads this value, so until setThemeColor runs it paints with the initial value -1.
     */
    private int color = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_console_classic_tab;
    }

    @Override
    public View createContentView(Context context, ViewGroup rootView) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // attachToRoot is false, so the caller must add the returned view to a parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_console_classic, rootView, false);
        View findViewById = view.findViewById(R.id.terminalConsoleView);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.terminalConsoleView)");
        // The cast throws a ClassCastException if that id belongs to another type of view.
        this.consoleView = (TerminalConsoleView) findViewById;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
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
    public void setActive(View view, boolean isActive) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (isActive) {
            // When active, the whole view is filled with the theme color and the label and close
            // icon turn black against it.
            view.setBackgroundColor(this.color);
            ((TextView)view.findViewById(R.id.titlebar_label)).setTextColor(Color.BLACK);
            ((ImageView)view.findViewById(R.id.titlebar_btn_close)).setColorFilter(Color.BLACK);
        } else {
            ((TextView)view.findViewById(R.id.titlebar_label)).setTextColor(this.color);
            ((ImageView)view.findViewById(R.id.titlebar_btn_close)).setColorFilter(this.color);
            // When inactive, the background is cleared and the theme color moves to the label and
            // icon; the boundary below keeps the theme color in both states.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        ((BoundaryView)view.findViewById(R.id.boundary)).setBoundaryColor(this.color);
    }

    @Override
    public void showThen(Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        TerminalConsoleView terminalConsoleView = this.consoleView;
        if (terminalConsoleView == null) {
            // This throws when createContentView has not yet set the console view.
            Intrinsics.throwUninitializedPropertyAccessException("consoleView");
        }
        terminalConsoleView.show(true, new ShowListener(then));
    }

    /**
     * Wraps the caller's callback as a Kotlin Function0 so it can be handed to the console view's
     * show.
     */
    private class ShowListener extends Lambda<Unit> implements Function0<Unit> {
        private final Function0<Unit> then;

        ShowListener(Function0<Unit> then) {
            // Arity 0 matches Function0, which takes no arguments.
            super(0);
            this.then = then;
        }

        @Override
        public Unit invoke() {
            finish();
            return Unit.INSTANCE;
        }

        private void finish() {
            // The bar is set fully opaque before the caller's callback runs, so the callback
            // already sees it visible.
            findView(R.id.bar).setAlpha(1f);
            then.invoke();
        }
    }

    @Override
    public void setThemeColor(int color) {
        // The color is stored before painting, so a later setActive uses the same color.
        this.color = color;
        findView(R.id.titlebar).setBackgroundColor(color);
        ((BoundaryView)findView(R.id.boundary)).setBoundaryColor(color);
        ((TextView)findView(R.id.titlebar_label)).setTextColor(Color.BLACK);
        ((ImageView)findView(R.id.titlebar_btn_close)).setColorFilter(Color.BLACK);
        TerminalConsoleView terminalConsoleView = this.consoleView;
        if (terminalConsoleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consoleView");
        }
        // This throws if createContentView has not yet run, but only after the bar, boundary,
        // label and icon have already been painted.
        terminalConsoleView.setColor(color);
    }
}
