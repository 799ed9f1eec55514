package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Collections;

/**
 * Stand-in for MultiPicker's image picker, under the scrambled name the app calls: it picks through
 * the system's image chooser. c() is the chooser intent, a(Intent) takes its result and hands the
 * picked image to the callback; the two boolean options (metadata, thumbnails) change nothing here.
 */
public class a_2 {

    private final Activity activity;
    private ImagePickerCallback callback;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void a(boolean option) {
    }

    public void b(boolean option) {
    }

    public Intent c() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void a(Intent data) {
        if (data.getData() == null) {
            callback.onError("no image");
        } else {
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(data.getData().toString())));
        }
    }
}
