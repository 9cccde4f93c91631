/*
 * A plain holder of one period's bars for the bar chart. The period start and the bar entries are
 * fixed at construction. The per-segment colors and highlight colors stay null until they are set.
 */
package com.evvara.commonui.chart.data;

import com.github.mikephil.charting.data.BarEntry;

import java.io.Serializable;
import java.util.List;

/** Bars of one period (starting at time, in seconds) for the bar chart; colors are per stack segment. */
public class BarChartData implements Serializable {
    private final long time;
    /**
     * The caller's list is kept by reference, so later changes to that list show up here.
     */
    private final List<BarEntry> entries;
    private int[] colors;
    private int[] highlightColors;

    public BarChartData(long time, List<BarEntry> entries) {
        this.time = time;
        this.entries = entries;
    }

    public long getTime() {
        return time;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    /**
     * This is null until setColors is called, and the chart code decides what null means.
     */
    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * Like colors, this is null until it is set.
     */
    public int[] getHighlightColors() {
        return highlightColors;
    }

    public void setHighlightColors(int[] highlightColors) {
        this.highlightColors = highlightColors;
    }
}
