/*
 * A pipe kind that is handed one pipe to configure.
 */
package com.ss.aris.open.pipes.impl.interfaces;

import com.ss.aris.open.pipes.entity.Pipe;

public interface Configurable {
    void config(Pipe pipe);
}
