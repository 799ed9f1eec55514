package com.ss.aris.open.pipes;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The registry of base pipes as the console hands it to pipes.
 */
public interface IPipeManager {

    BasePipe getBasePipeById(int id);

    /** The pipe a script such as "pipe://id=2/exe=com.whatsapp" names, or null. */
    Pipe getPipeByScript(String script);
}
