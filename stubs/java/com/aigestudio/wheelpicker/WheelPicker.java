// A stand-in for AigeStudio's WheelPicker (not on Maven Central): a NumberPicker over the data's texts.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picks one item of its data (attribute wheel_data: a string array); positions are zero-based. */
public class WheelPicker extends NumberPicker {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList<>();

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        int array = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "wheel_data", 0);
        if (array != 0) setData(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(array))));
    }

    public List getData() { return data; }

    public void setData(List data) {
        this.data = data;
        String[] texts = new String[Math.max(1, data.size())];
        Arrays.fill(texts, "");
        for (int i = 0; i < data.size(); i++) texts[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public void setSelectedItemPosition(int position, boolean animated) { setValue(position); }

    public int getCurrentItemPosition() { return getValue(); }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        setOnValueChangedListener((p, old, pos) -> l.onItemSelected(this, pos < data.size() ? data.get(pos) : null, pos));
    }
}
