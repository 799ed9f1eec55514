package com.ss.arison;

import android.view.View;

import com.ss.aris.open.console.impl.Overlay;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.widget.ArisWidget;

import indi.shinado.piping.console.io.IOHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The smallest launcher over BaseTerminalLauncher, until the terminal home lands.
 */
public class ConsoleLauncher extends BaseTerminalLauncher {

    int[] suppressed = super.getSuppressedPipeIds();
    final List<Pipe> shown = new ArrayList<>();
    int postResumes = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.home_terminal);
    }

    @Override
    protected ArisWidget getArisWidget() {
        return null;
    }

    @Override
    protected void prepareAppResults() {
    }

    @Override
    protected int[] getSuppressedPipeIds() {
        return suppressed;
    }

    @Override
    public void start(String from) {
    }

    @Override
    public Overlay displayOverlay(View view, Pipe pipe, int width, int height, ViewEventCallback callback) {
        return null;
    }

    @Override
    public void clearOverlays() {
    }

    @Override
    public View getOverlayByPipe(Pipe pipe) {
        return null;
    }

    @Override
    public void removeOverlay(View view) {
    }

    String initText() {
        return buildInitText();
    }

    IOHelper io() {
        return mIOHelper;
    }

    @Override
    public void displayResults(Pipe pipe) {
        shown.add(pipe);
        super.displayResults(pipe);
    }

    @Override
    protected void doPostResume(boolean withResult) {
        postResumes++;
        super.doPostResume(withResult);
    }
}
