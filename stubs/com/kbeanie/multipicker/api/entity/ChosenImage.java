package com.kbeanie.multipicker.api.entity;

/** Stand-in for MultiPicker's picked image (see com.kbeanie.multipicker.api.a_2); d() is its path. */
public class ChosenImage {

    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    public String d() {
        return path;
    }
}
