package com.ss.berris.configs.contacts;

/** Contacts show in the results (the permissions are granted). */
public class ContactsEnabledEvent extends com.ss.berris.configs.events.EnableContactEvent {
}
