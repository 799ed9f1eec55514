package com.ss.berris;

/** Implemented by a launcher that the host can reach this way. */
public interface IKeyboardV24 {
    void setKeyboardButtonColor(int color);
}
