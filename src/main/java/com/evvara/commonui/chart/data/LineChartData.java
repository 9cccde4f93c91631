package com.evvara.commonui.chart.data;

import com.github.mikephil.charting.data.Entry;

import java.io.Serializable;
import java.util.List;

/** Points of one day (starting at time, in seconds) for the line chart, x being the minute of the day. */
public class LineChartData implements Serializable {
    private final long time;
    private final List<Entry> entries;

    public LineChartData(long time, List<Entry> entries) {
        this.time = time;
        this.entries = entries;
    }

    public long getTime() {
        return time;
    }

    public List<Entry> getEntries() {
        return entries;
    }
}
