package indi.shinado.piping.pipes.impl.action.text;

/**
 * The saved instant runs have changed.
 */
public class InstantRunChangeEvent {
}
