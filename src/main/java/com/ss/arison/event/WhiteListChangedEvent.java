package com.ss.arison.event;

/**
 * The notification white list in the settings changed.
 */
public class WhiteListChangedEvent {
}
