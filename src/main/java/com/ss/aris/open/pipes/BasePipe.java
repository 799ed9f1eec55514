package com.ss.aris.open.pipes;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

/**
 * A kind of pipe, known by its id ("pipe://id=<id>/..."): it loads its items, resolves scripts
 * to pipes, runs them, and takes or gives text in a chain.
 */
public abstract class BasePipe {

    protected int id;
    protected Context context;
    protected Configurations configurations;
    private Console console;
    private IPipeManager pipeManager;

    public BasePipe(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setContext(Context context, String packageName) {
        this.context = context;
        configurations = new Configurations(context.getSharedPreferences(packageName + ".pipe" + id, Context.MODE_PRIVATE));
    }

    public Context getContext() {
        return context;
    }

    public Console getConsole() {
        return console;
    }

    public void setConsole(Console console) {
        this.console = console;
    }

    public IPipeManager getPipeManager() {
        return pipeManager;
    }

    public void setPipeManager(IPipeManager pipeManager) {
        this.pipeManager = pipeManager;
    }

    public Pipe getDefaultPipe() {
        Pipe pipe = new Pipe(id);
        pipe.setBasePipe(this);
        return pipe;
    }

    /** The default pipe with the script's executable, or null when the value is no PRI. */
    public Pipe getByValue(String value) {
        PRI pri = PRI.parse(value);
        if (pri == null) return null;
        Pipe pipe = getDefaultPipe();
        pipe.setExecutable(pri.getExecutable());
        return pipe;
    }

    /** Loads the items (refresh) and tells the listener. */
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int index) {
        refresh();
        listener.onItemsLoaded(this, index);
    }

    /** Reloads the items. */
    public void refresh() {
    }

    public abstract void execute(Pipe pipe);

    /** Runs the pipe on text piped in from the previous pipe. */
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        execute(pipe);
    }

    /** Gives the text this pipe hands on to the next one in a chain. */
    public void getOutput(Pipe pipe, OutputCallback callback) {
        callback.onOutput(pipe.getExecutable());
    }

    public void onDestroy() {
    }

    public interface OutputCallback {
        void onOutput(String output);
    }

    public interface OnItemsLoadedListener {
        void onItemsLoaded(BasePipe pipe, int index);
    }

    /** A pipe's own settings. */
    public static class Configurations {
        private final SharedPreferences preferences;

        Configurations(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public void set(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
