package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Collections;

/**
 * Stand-in for MultiPicker's image picker (not served by any registry): it picks through the
 * system's image chooser. getPickImageIntent() is the chooser intent, submit(Intent) takes its
 * result and hands the picked image to the callback; the two boolean options (thumbnails,
 * metadata) change nothing here.
 */
public class ImagePicker {

    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    public Intent getPickImageIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void submit(Intent data) {
        if (data.getData() == null) {
            callback.onError("no image");
        } else {
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(data.getData().toString())));
        }
    }
}
