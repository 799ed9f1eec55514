package indi.shinado.piping.config;

/** The launcher restarts to take a changed setting (e.g. the console style). */
public class RestartEvent {
    /** The restart applies a theme; extraValues is its preview. */
    public static final int ACTION_APPLY_THEME = 1;

    public final int action;
    public final String extraValues;

    public RestartEvent() {
        this(0, null);
    }

    public RestartEvent(int action, String extraValues) {
        this.action = action;
        this.extraValues = extraValues;
    }
}
