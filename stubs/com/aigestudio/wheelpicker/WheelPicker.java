/*
 * Stand-in for AigeStudio's WheelPicker (not served by any registry): a wheel of items, here over
 * the framework's NumberPicker.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    private List<?> data = new ArrayList<>();

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<?> getData() {
        return data;
    }

    public void setData(List<?> data) {
        this.data = data;
        String[] labels = new String[data.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) setDisplayedValues(labels);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    /** A position outside the items selects the first. */
    public void setSelectedItemPosition(int position) {
        setValue(position < 0 || position >= data.size() ? 0 : position);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}
