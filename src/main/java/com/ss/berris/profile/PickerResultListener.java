package com.ss.berris.profile;

import android.app.Activity;
import android.content.Intent;

import com.ss.common.base.BaseActivity;

final class PickerResultListener implements BaseActivity.ResultCallback {
    final com.kbeanie.multipicker.api.a_2 picker;

    PickerResultListener(com.kbeanie.multipicker.api.a_2 picker) {
        this.picker = picker;
    }

    @Override // com.ss.common.base.BaseActivity.ResultCallback
    public final void onActivityResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            this.picker.a(intent);
        }
    }
}
