/*
 * Keeps the user's aliases, each a saved ScriptEntity shown as a searchable item with its target's
 * script as executable. refresh rebuilds the items from the database, and add saves a new alias
 * and inserts it. Running an alias, piping into it or reading its output converts its script to
 * the target pipe and forwards the call with the alias's instruction.
 */
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.search.SearchablePipe;

import java.util.HashMap;

/**
 * Aliases: names that stand for a pipe. An alias's executable is its target's script.
 */
public class AliasPipe extends SearchablePipe {

    /**
     * The fixed id that PipeManager.addAlias uses to find this pipe.
     */
    public static final int ID = 18;

    public AliasPipe(int id) {
        super(id);
    }

    @Override
    public void refresh() {
        resultMap = new HashMap<>();
        for (ScriptEntity entity : ScriptEntity.getAll()) putAlias(entity.name, entity.script);
    }

    private void putAlias(String name, String script) {
        Pipe alias = new Pipe(id);
        alias.setDisplayName(name);
        alias.setExecutable(script);
        putItemInMap(alias);
    }

    /** Saves an alias under the pipe's name, unless its script has one. */
    public void add(Pipe pipe) {
        String script = ScriptConvertor.getScript(pipe.getId(), pipe.getExecutable());
        // One alias per script: a second add for the same target is skipped, even under another
        // name.
        if (ScriptEntity.find(script) == null) {
            new ScriptEntity(pipe.getDisplayName(), script, pipe.getExecutable()).save();
            // Also added to the live map, so it can be found without a refresh.
            putAlias(pipe.getDisplayName(), script);
        }
    }

    private Pipe target(Pipe alias) {
        Pipe target = ScriptExecutor.convert(getPipeManager(), alias.getExecutable());
        // Hands the alias's typed instruction to the target, so the words after the alias's name
        // reach the target.
        if (target != null) target.setInstruction(alias.getInstruction());
        return target;
    }

    @Override
    public void execute(Pipe pipe) {
        Pipe target = target(pipe);
        if (target != null) target.startExecution();
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        Pipe target = target(pipe);
        // A script that converts to no pipe drops the input without calling the callback.
        if (target != null) target.getBasePipe().acceptInput(target, input, previous, callback);
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        Pipe target = target(pipe);
        if (target != null) target.getBasePipe().getOutput(target, callback);
    }
}
