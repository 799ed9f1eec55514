package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Collection;

/**
 * A base pipe whose items can be run at once from outside the console.
 */
public interface InstantRunnable {
    Collection<Pipe> getInstantRunnables();
}
