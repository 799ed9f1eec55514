package com.ss.arison.result.horizontal;

/**
 * Posted when the result view's setting changes; the launcher resets its result view.
 */
public class ResultViewChangedEvent {
}
