package indi.shinado.piping.console;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Collection;

/**
 * Between the input line and the pipes: what is typed is searched, the first result is selected,
 * and Enter runs the selection.
 */
public class ConsoleHelper {

    private final DefaultLauncher launcher;
    private Pipe selection;
    private String input = "";
    private int requestId = 0;

    public ConsoleHelper(DefaultLauncher launcher) {
        this.launcher = launcher;
    }

    public Pipe currentSelection() {
        return selection;
    }

    public String getInput() {
        return input;
    }

    public void onInputChanged(String text) {
        input = text;
        launcher.search(text, ++requestId);
    }

    /** Results of a search; false for those of an older input, which are dropped. */
    boolean onResults(Collection<Pipe> results, int requestId) {
        if (requestId != this.requestId) return false;
        selection = results.isEmpty() ? null : results.iterator().next();
        return true;
    }

    /** Takes text that is not typed, such as a tapped result's name, without a search. */
    void onInputChangedQuietly(String text) {
        input = text;
    }

    public void select(Pipe pipe) {
        selection = pipe;
    }

    public void onEnter() {
        Pipe pipe = input.trim().isEmpty() ? null : selection;
        String raw = input;
        selection = null;
        input = "";
        requestId++;
        launcher.onEnter(pipe, raw);
    }
}
