package com.ss.arison.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.FrisGameOverlay;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import com.ss.arison.R;
import com.ss.arison.result.horizontal.DefaultResultView;
import com.ss.arison.tutorial.BaseFeedAdLauncher;
import com.ss.berris.IPremium;
import com.ss.common.Logger;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import remoteconfig.RemoteConfigManager;

/**
 * The terminal launcher whose colours are kept by type in the settings, and whose widget windows
 * lock for users who are not premium: once the remote config turns it on, from the
 * count_to_lock_widget-th resume on. A tap on a lock asks for the purchase; premium opens them.
 * While a password is set, the console itself is locked when it starts and, if the setting says
 * so, when the screen turns off: it takes commands again once the password is typed.
 */
public abstract class BaseLockableTerminalLauncher extends BaseFeedAdLauncher {

    private final List<View> locks = new ArrayList<>();
    private int resumes = 0;
    private final BroadcastReceiver screenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Auto lock's options: 0 never, 1 when the screen is off.
            if (configurations.getLockWhenOff() == 1) lockConsole();
        }
    };

    public abstract int getDefaultTextColor(ITextureAris.ColorType type);

    /** The theme colour set, or the default one. */
    public int getThemeTextColor() {
        return configurations.getTextColor(ITextureAris.ColorType.THEME, getDefaultTextColor(ITextureAris.ColorType.THEME));
    }

    /** Keeps the colour of the type; the base colour also goes to the console text at once. */
    public void setTextColor(ITextureAris.ColorType type, int color) {
        configurations.setTextColor(type, color);
        if (type == ITextureAris.ColorType.BASE) {
            textColor = color;
            if (displayView != null) displayView.setTextColor(color);
        }
    }

    public void setTextColor(int color) {
        setTextColor(ITextureAris.ColorType.BASE, color);
    }

    /** Each result shows in its kind's colour, read as it is drawn: apps (pipe 2), contacts (pipe 3), else plugins. */
    @Override
    protected IResultView provideResultView() {
        return new DefaultResultView() {
            @Override
            protected void bindRow(TextView row, Pipe pipe) {
                ITextureAris.ColorType type = pipe.getId() == 2 ? ITextureAris.ColorType.APP
                        : pipe.getId() == 3 ? ITextureAris.ColorType.CONTACT : ITextureAris.ColorType.PIPE;
                row.setTextColor(configurations.getTextColor(type, getDefaultTextColor(type)));
            }
        };
    }

    @Override
    protected boolean doCreate() {
        boolean first = super.doCreate();
        textColor = configurations.getTextColor(ITextureAris.ColorType.BASE, textColor);
        if (displayView != null) displayView.setTextColor(textColor);
        that.registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        return first;
    }

    @Override
    public void onSystemReady() {
        super.onSystemReady();
        lockConsole();
    }

    /** Asks for the password, if one is set, before the console takes a command; a wrong one is told and asked again. */
    protected void lockConsole() {
        if (configurations.getPwd().isEmpty()) return;
        waitForPasswordInput(input -> {
            if (input.equals(configurations.getPwd())) {
                setIndicator(null);
            } else {
                display(that.getString(R.string.wrong_password));
                lockConsole();
            }
        }, true);
        setIndicator(null);
    }

    /** While the console waits for a password, the prompt asks for it. */
    @Override
    public void setIndicator(String indicator) {
        if (isWaitingForPassword()) indicatorView.setText(that.getString(R.string.password_prompt));
        else super.setIndicator(indicator);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        that.unregisterReceiver(screenOff);
    }

    protected void log(String msg) {
        Logger.d(getClass().getSimpleName(), msg);
    }

    /** A premium style of keyboard can be used by premium users. */
    public boolean isKeyboardUnlocked() {
        return isPremium();
    }

    @Override
    public void onResume() {
        super.onResume();
        RemoteConfigManager remote = getRemoteConfig();
        if (remote.getBoolean(RemoteConfigManager.lockWidgetOnResume)
                && ++resumes >= remote.getInt(RemoteConfigManager.getCountToLockWidget())) {
            lockWindows();
        }
    }

    /** Locks each open window of a pipe that is not locked yet, unless the user is premium. */
    protected void lockWindows() {
        ViewGroup windows = findViewById(R.id.new_window_place_holder);
        if (windows == null || isPremium()) return;
        for (int i = 0; i < windows.getChildCount(); i++) {
            View window = windows.getChildAt(i);
            ViewGroup content = window.findViewById(R.id.contentLayout);
            if (!(window instanceof FrisGameOverlay) || !(window.getTag() instanceof Pipe) || content == null
                    || locks.contains(content.getChildAt(content.getChildCount() - 1))) continue;
            ((FrisGameOverlay) window).lock(that.getString(R.string.window_locked), that.getString(R.string.window_locked_sub), () -> {
                ((IPremium) that).requestPurchase(true, "lockWidget", state -> {
                    if (isPremium()) unlockWindows();
                    return Unit.INSTANCE;
                });
                return Unit.INSTANCE;
            });
            locks.add(content.getChildAt(content.getChildCount() - 1));
        }
    }

    private void unlockWindows() {
        for (View lock : locks) {
            if (lock.getParent() != null) ((ViewGroup) lock.getParent()).removeView(lock);
        }
        locks.clear();
    }

    // The launcher's settings are fixed (DefaultConfigTerminalLauncher gives them): what the host
    // sets is not kept.

    public void setMode(int mode) {
    }

    public int getCount() {
        return 0;
    }

    public void setSpanCount(int val) {
    }

    public void setIconSize(int val) {
    }

    public void setColumnCount(int val) {
    }

    public void setThemeIndex(int index) {
    }

    public void setPageIndex(int value) {
    }

    public void setSortMode(int sortMode) {
    }

    public void setShowLabels(boolean val) {
    }

    public void setShowDock(boolean val) {
    }
}
