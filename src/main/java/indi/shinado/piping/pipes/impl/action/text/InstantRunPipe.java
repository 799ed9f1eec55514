/*
 * Loads every saved InstantEntity from the database as a searchable item, named after the entity,
 * with its script as executable. Running an item, or piping input into it, resolves that script
 * through the pipe manager and forwards the call to the resolved pipe with the typed instruction.
 * An item whose script resolves to nothing does nothing.
 */
package indi.shinado.piping.pipes.impl.action.text;

import com.activeandroid.query.Select;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.SearchablePipe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The saved instant runs as pipes: each runs the script it was saved with.
 */
public class InstantRunPipe extends SearchablePipe implements InstantRunnable {

    public InstantRunPipe(int id) {
        super(id);
    }

    @Override
    public void refresh() {
        // A fresh map on each refresh, so entities deleted since the last one disappear.
        resultMap = new HashMap<>();
        List<InstantEntity> entities = new Select().from(InstantEntity.class).execute();
        for (InstantEntity entity : entities) {
            Pipe pipe = new Pipe(id);
            pipe.setDisplayName(entity.name);
            pipe.setExecutable(entity.executable);
            putItemInMap(pipe);
        }
    }

    @Override
    public Collection<Pipe> getInstantRunnables() {
        // Returns a new list, so callers can't change the item collection through it.
        return new ArrayList<>(getAll());
    }

    private Pipe target(Pipe pipe) {
        Pipe target = getPipeManager().getPipeByScript(pipe.getExecutable());
        // Hands the typed instruction to the target, so it sees the same parameters, such as the
        // words typed after the name.
        if (target != null) target.setInstruction(pipe.getInstruction());
        return target;
    }

    @Override
    public void execute(Pipe pipe) {
        Pipe target = target(pipe);
        if (target != null) target.startExecution();
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        Pipe target = target(pipe);
        if (target != null) target.getBasePipe().acceptInput(target, input, previous, callback);
    }
}
