package com.ss.berris;

/** Implemented by a launcher that the host can reach this way. */
public interface IContact {
    void disableContactPipe();
    void loadContactPipe();
}
