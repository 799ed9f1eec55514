package com.ss.aris.open.pipes.entity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.activeandroid.query.Select;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.arison.plugins.PluginIcons;
import com.ss.arison.plugins.WidgetPipe;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

import java.util.List;

/**
 * One item a base pipe offers (an app, a contact, a saved search...): its base pipe's id, the
 * name shown, and the executable its base pipe runs. Pipes can be chained: a pipe with a previous
 * pipe runs on that pipe's output.
 */
public class Pipe implements Comparable<Pipe> {

    private int id;
    private String displayName = "";
    private String executable = "";
    private BasePipe basePipe;
    private Instruction instruction = new Instruction("");
    private PreviousPipes previous = new PreviousPipes(null);
    private boolean hasResult = false;

    public Pipe(int id) {
        this.id = id;
    }

    public Pipe(Pipe pipe) {
        id = pipe.id;
        displayName = pipe.displayName;
        executable = pipe.executable;
        basePipe = pipe.basePipe;
        instruction = pipe.instruction;
        previous = pipe.previous;
    }

    public int getId() {
        return id;
    }

    /** Shows this pipe's icon in a folder entry, drawn in color where it has no icon of its own. */
    public void displayIcon(com.ss.aris.open.icons.FolderItemLayout layout, int color) {
        layout.showIcon(this, color);
    }

    /** Whether running it put results on screen, which then stay for the user to pick. */
    public boolean hasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    /** The icon of the app that the executable names ("package[,activity]"), or of the plugin that pipe 58 opens ("?widgetId=<id>"); else null. */
    public Drawable getIconDrawable() {
        if (basePipe == null || basePipe.getContext() == null) return null;
        if (basePipe instanceof WidgetPipe) {
            return basePipe.getContext().getDrawable(PluginIcons.Companion.getIconRes(Integer.parseInt(executable.substring(executable.indexOf('=') + 1))));
        }
        try {
            return basePipe.getContext().getPackageManager().getApplicationIcon(executable.split(",")[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public BasePipe getBasePipe() {
        return basePipe;
    }

    /** A pipe takes the id of its base pipe. */
    public void setBasePipe(BasePipe basePipe) {
        this.basePipe = basePipe;
        id = basePipe.getId();
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public PreviousPipes getPrevious() {
        return previous;
    }

    public void setPrevious(Pipe pipe) {
        previous = new PreviousPipes(pipe);
    }

    /** The saved instant run with this pipe's executable, or null. */
    public InstantEntity toInstantRun() {
        List<InstantEntity> runs = new Select().from(InstantEntity.class).where("executable = ?", executable).execute();
        return runs.isEmpty() ? null : runs.get(0);
    }

    /** Runs the pipe, or, in a chain, hands it the output of the pipes before it. */
    public void startExecution() {
        final Pipe pipe = previous.get();
        if (pipe == null) {
            basePipe.execute(this);
        } else {
            final Console console = basePipe.getConsole();
            pipe.output(new BasePipe.OutputCallback() {
                @Override
                public void onOutput(String output) {
                    basePipe.acceptInput(Pipe.this, output, previous, console == null ? null : console.getOutputCallback());
                }
            });
        }
    }

    private void output(final BasePipe.OutputCallback callback) {
        final Pipe pipe = previous.get();
        if (pipe == null) {
            basePipe.getOutput(this, callback);
        } else {
            pipe.output(new BasePipe.OutputCallback() {
                @Override
                public void onOutput(String output) {
                    basePipe.acceptInput(Pipe.this, output, previous, callback);
                }
            });
        }
    }

    /** By name, case aside, then by executable and id. */
    @Override
    public int compareTo(Pipe other) {
        int c = displayName.compareToIgnoreCase(other.displayName);
        if (c == 0) c = executable.compareTo(other.executable);
        return c != 0 ? c : Integer.compare(id, other.id);
    }

    public static class PreviousPipes {
        private final Pipe pipe;

        public PreviousPipes(Pipe pipe) {
            this.pipe = pipe;
        }

        /** The pipe right before, or null. */
        public Pipe get() {
            return pipe;
        }
    }
}
