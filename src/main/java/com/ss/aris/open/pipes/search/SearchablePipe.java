package com.ss.aris.open.pipes.search;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A base pipe with many items, found by name as the user types.
 */
public abstract class SearchablePipe extends BasePipe {

    /** Items by their searched name. */
    protected Map<String, TreeSet<Pipe>> resultMap = new HashMap<>();
    protected AbsTranslator translator = new AbsTranslator();

    public SearchablePipe(int id) {
        super(id);
    }

    protected void putItemInMap(Pipe pipe) {
        pipe.setBasePipe(this);
        String key = translator.getName(pipe.getDisplayName());
        TreeSet<Pipe> pipes = resultMap.get(key);
        if (pipes == null) {
            pipes = new TreeSet<>();
            resultMap.put(key, pipes);
        }
        pipes.add(pipe);
    }

    /** Every item, in order. */
    public TreeSet<Pipe> getAll() {
        TreeSet<Pipe> all = new TreeSet<>();
        for (TreeSet<Pipe> pipes : resultMap.values()) all.addAll(pipes);
        return all;
    }

    /** Items whose name, or a word of it, starts with the text; none for empty text. */
    public TreeSet<Pipe> search(String text) {
        String key = translator.getName(text);
        TreeSet<Pipe> result = new TreeSet<>();
        if (key.isEmpty()) return result;
        for (Map.Entry<String, TreeSet<Pipe>> entry : resultMap.entrySet()) {
            if (entry.getKey().startsWith(key) || entry.getKey().contains(" " + key)) {
                result.addAll(entry.getValue());
            }
        }
        return result;
    }
}
