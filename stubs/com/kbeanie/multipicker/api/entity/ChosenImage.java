package com.kbeanie.multipicker.api.entity;

/** Stand-in for MultiPicker's picked image (see com.kbeanie.multipicker.api.ImagePicker). */
public class ChosenImage {

    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    public String getOriginalPath() {
        return path;
    }
}
