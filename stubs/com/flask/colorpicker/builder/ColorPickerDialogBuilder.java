/*
 * Stand-in for QuadFlask's colorpicker (not served by any registry): the colour picker dialog's
 * builder (with(context), initialColor, the colour edit box, the positive button, build). The
 * colour is typed as #AARRGGBB or taken from a row of swatches.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class ColorPickerDialogBuilder {

    /**
     * A fixed row of eight swatches stands in for the library's colour wheel, so only these or a
     * typed colour can be chosen.
     */
    private static final int[] SWATCHES = {Color.WHITE, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED, Color.YELLOW, Color.BLACK};

    private final Context context;
    private int color;
    private boolean showEdit;
    private int positiveText;
    private ColorPickerClickListener listener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** The colour offered first. */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        color = initialColor;
        return this;
    }

    /** Whether the colour can be typed. */
    public ColorPickerDialogBuilder showColorEdit(boolean showColorEdit) {
        showEdit = showColorEdit;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textRes, ColorPickerClickListener listener) {
        positiveText = textRes;
        this.listener = listener;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText edit = new EditText(context);
        edit.setText(String.format("#%08X", color));
        edit.setVisibility(showEdit ? View.VISIBLE : View.GONE);
        LinearLayout swatches = new LinearLayout(context);
        for (final int swatch : SWATCHES) {
            View view = new View(context);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(v -> edit.setText(String.format("#%08X", swatch)));
            swatches.addView(view, new LinearLayout.LayoutParams(0, 96, 1));
        }
        layout.addView(swatches);
        layout.addView(edit);
        return new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    int chosen = color;
                    try {
                        chosen = Color.parseColor(edit.getText().toString().trim());
                    } catch (IllegalArgumentException e) {
                        // not a colour: the first one stays
                    }
                    Integer[] all = new Integer[SWATCHES.length];
                    for (int i = 0; i < all.length; i++) all[i] = SWATCHES[i];
                    listener.onClick(dialog, chosen, all);
                })
                .create();
    }
}
