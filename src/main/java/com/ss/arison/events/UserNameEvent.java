package com.ss.arison.events;

/** The user name was changed in the settings. */
public class UserNameEvent extends UserNameChangedEvent {
    public final String name;

    public UserNameEvent(String name) {
        this.name = name;
    }
}
