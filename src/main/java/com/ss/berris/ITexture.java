package com.ss.berris;

/** A launcher whose base text colour the host can set. */
public interface ITexture extends TextColorable {
}
