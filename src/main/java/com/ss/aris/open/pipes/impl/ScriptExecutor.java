package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Pipe;

public class ScriptExecutor {

    /** The pipe an alias stands for: its executable is the target's script. Null if none. */
    public static Pipe convert(IPipeManager pipeManager, String executable) {
        return pipeManager.getPipeByScript(executable);
    }
}
