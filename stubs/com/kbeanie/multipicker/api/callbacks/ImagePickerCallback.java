package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

/** Stand-in for MultiPicker's image callback (see com.kbeanie.multipicker.api.ImagePicker). */
public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> list);

    void onError(String message);
}
