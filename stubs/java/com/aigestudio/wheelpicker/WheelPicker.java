// Stand-in for AigeStudio's WheelPicker (not on Maven Central): a wheel of text items on the platform NumberPicker.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A scrolling wheel of items (attribute wheel_data: a string array); positions index the list given to setData. */
public class WheelPicker extends NumberPicker {
    private List data = new ArrayList();
    private boolean curved;
    private int visibleItemCount = 3, selectedItemTextColor, itemTextSize;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        int array = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "wheel_data", 0);
        if (array != 0) setData(new ArrayList<>(Arrays.asList(context.getResources().getStringArray(array))));
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
        String[] items = new String[Math.max(1, data.size())];
        for (int i = 0; i < data.size(); i++) items[i] = String.valueOf(data.get(i));
        if (data.isEmpty()) items[0] = "";
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public void setSelectedItemPosition(int position, boolean animated) {
        setValue(position);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    public boolean isCyclic() {
        return getWrapSelectorWheel();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public boolean isCurved() {
        return curved;
    }

    /**
     * Only the flag is stored and items are drawn flat, unlike AigeStudio's WheelPicker, which
     * draws a curved wheel.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /**
     * Stored only; the shown item count stays NumberPicker's own, unlike the library.
     */
    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    /**
     * setTextColor colours every item, whereas the library colours only the selected one.
     */
    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        setTextColor(color);
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        setTextSize(size);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((p, old, now) -> listener.onItemSelected(this, data.get(now), now));
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
