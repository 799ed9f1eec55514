package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.DockManager;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the base pipes of a console, less the suppressed ids, and keeps aliases and the dock.
 */
public class PipeManager extends AbsPipeManager {

    private final Context context;
    private final Console console;
    private final Set<Integer> suppressed = new HashSet<>();

    public PipeManager(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    /** Leaves the pipe id out of the next load. */
    public void suppressPipe(int id) {
        suppressed.add(id);
    }

    public void load(IPipesLoader loader, BasePipe.OnItemsLoadedListener listener) {
        AbsTranslator translator = new AbsTranslator();
        int index = 0;
        for (BasePipe pipe : loader.getPipes()) {
            if (suppressed.contains(pipe.getId())) continue;
            pipe.setContext(context, context.getPackageName());
            pipe.setConsole(console);
            pipe.setPipeManager(this);
            basePipes.put(pipe.getId(), pipe);
            pipe.load(translator, listener, index++);
        }
    }

    /** Takes the loaded pipe out of the searches until it is loaded again. */
    public void unload(int id) {
        BasePipe pipe = basePipes.remove(id);
        if (pipe != null) pipe.onDestroy();
    }

    /** Saves the pipe's script under its name, so that typing the name runs it. */
    public void addAlias(Pipe pipe) {
        BasePipe alias = getBasePipeById(AliasPipe.ID);
        if (alias instanceof AliasPipe) ((AliasPipe) alias).add(pipe);
    }

    public void removeFromFolder(Pipe pipe) {
        new DockManager(context).remove(pipe);
    }

    public void destroy() {
        for (BasePipe pipe : basePipes.values()) pipe.onDestroy();
    }
}
