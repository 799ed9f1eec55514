package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe was added to the dock.
 */
public class OnAppAddEvent {

    public final Pipe pipe;

    public OnAppAddEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
