package com.ss.berris;

/** Implemented by a launcher that the host can reach this way. */
public interface IKeyboardV26 {
    void onInputMethodChanged(int type);
}
