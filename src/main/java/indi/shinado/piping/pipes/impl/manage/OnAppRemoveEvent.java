package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe was taken out of the dock.
 */
public class OnAppRemoveEvent {

    public final Pipe pipe;

    public OnAppRemoveEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
