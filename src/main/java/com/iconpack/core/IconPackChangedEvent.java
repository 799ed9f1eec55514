package com.iconpack.core;

/** The icon pack, or whether icons take the text colour, changed. */
public class IconPackChangedEvent {
}
