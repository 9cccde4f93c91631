/*
 * Describes one value band for a chart. The band and its colors are fixed at construction, while
 * the line style and the optional label can be changed later. The line color falls back to the
 * fill color when it is given as 0.
 */
package com.evvara.commonui.chart.data;

/** A value band (start..end) drawn behind a chart's bars, or a dashed line at end when lineStyle is 1. */
public class RangeFill {
    private final float start;
    private final float end;
    private final int color;
    private final int lineColor;
    /**
     * The default is 0, which draws a band rather than the dashed line.
     */
    private int lineStyle;
    private String rangText;
    private int rangTextColor;

    public RangeFill(float start, float end, int color, int lineColor) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.lineColor = lineColor;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public int getLineColor() {
        // A lineColor of 0 reuses the fill color, so a caller can pass 0 to get one color for
        // both.
        return lineColor == 0 ? color : lineColor;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * This is null until setRangText is called.
     */
    public String getRangText() {
        return rangText;
    }

    public void setRangText(String rangText) {
        this.rangText = rangText;
    }

    public int getRangTextColor() {
        return rangTextColor;
    }

    public void setRangTextColor(int rangTextColor) {
        this.rangTextColor = rangTextColor;
    }
}
