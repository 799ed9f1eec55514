package indi.shinado.piping.pipes;

/**
 * Marks a base pipe whose items are the user's own (contacts...).
 */
public interface Exclusive {
}
