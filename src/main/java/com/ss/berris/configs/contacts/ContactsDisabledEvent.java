package com.ss.berris.configs.contacts;

/** Contacts no longer show in the results. */
public class ContactsDisabledEvent extends com.ss.berris.configs.events.DisableContactEvent {
}
