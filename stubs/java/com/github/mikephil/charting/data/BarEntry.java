/*
 * Stand-in for MPAndroidChart's BarEntry: a bar, plain or stacked, whose y is the sum of its
 * stacked values.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] yVals;
    private float positiveSum;
    private float negativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, 0f);
        yVals = vals;
        for (float v : vals) {
            if (v >= 0) positiveSum += v;
            else negativeSum -= v;
        }
        setY(positiveSum - negativeSum);
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public float getPositiveSum() {
        return positiveSum;
    }

    public float getNegativeSum() {
        return negativeSum;
    }
}
