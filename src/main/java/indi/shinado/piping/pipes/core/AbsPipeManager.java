/*
 * Holds the loaded base pipes by id and answers lookups against them. For a script, the parsed id
 * picks the base pipe, and that pipe resolves the full script into an item. search asks every
 * searchable base pipe for matches and gathers them into one sorted set. Subclasses fill
 * basePipes.
 */
package indi.shinado.piping.pipes.core;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.pipes.search.SearchablePipe;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The loaded base pipes by id: finds them, resolves scripts and searches their items.
 */
public abstract class AbsPipeManager implements IPipeManager {

    /**
     * LinkedHashMap keeps insertion order, so getAllPipes and search visit pipes in the order they
     * were added.
     */
    protected final Map<Integer, BasePipe> basePipes = new LinkedHashMap<>();

    @Override
    public BasePipe getBasePipeById(int id) {
        return basePipes.get(id);
    }

    public Collection<BasePipe> getAllPipes() {
        return basePipes.values();
    }

    @Override
    public Pipe getPipeByScript(String script) {
        PRI pri = PRI.parse(script);
        // Only scripts whose head is "pipe" are resolved; any other head, or a script that doesn't
        // parse, gives null.
        if (pri == null || !"pipe".equals(pri.head)) return null;
        BasePipe basePipe = getBasePipeById(pri.getId());
        return basePipe == null ? null : basePipe.getByValue(script);
    }

    /** The items whose name matches the first word typed, each carrying what was typed. */
    public TreeSet<Pipe> search(String input) {
        Instruction instruction = new Instruction(input);
        TreeSet<Pipe> result = new TreeSet<>();
        for (BasePipe basePipe : basePipes.values()) {
            if (basePipe instanceof SearchablePipe) {
                for (Pipe item : ((SearchablePipe) basePipe).search(instruction.body)) {
                    // Each match is wrapped in a new Pipe before the instruction is set, so the
                    // instruction goes on that new object and not on the search result.
                    Pipe pipe = new Pipe(item);
                    pipe.setInstruction(instruction);
                    // The TreeSet orders results by Pipe's comparison and drops any that compare
                    // equal to one already added.
                    result.add(pipe);
                }
            }
        }
        return result;
    }
}
