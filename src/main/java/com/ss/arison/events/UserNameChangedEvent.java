package com.ss.arison.events;

/**
 * The user name shown in the prompt changed.
 */
public class UserNameChangedEvent {
}
