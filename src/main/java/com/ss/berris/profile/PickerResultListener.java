/*
 * Passes an activity result to the image picker, which then reports the chosen images to its own
 * callback. Cancelled results or a null intent are dropped, so the picker gets nothing.
 */
package com.ss.berris.profile;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.ImagePicker;
import com.ss.common.base.BaseActivity;

final class PickerResultListener implements BaseActivity.ResultCallback {
    final ImagePicker picker;

    PickerResultListener(ImagePicker picker) {
        this.picker = picker;
    }

    @Override // com.ss.common.base.BaseActivity.ResultCallback
    public final void onActivityResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            this.picker.submit(intent);
        }
    }
}
