package com.evvara.commonui.chart.data;

import java.io.Serializable;
import java.util.List;

/** One night for the sleep stage chart: the window beginTime..endTime (seconds) and its stages. */
public class SleepData implements Serializable {
    private final long beginTime;
    private final long endTime;
    private final List<SleepTypeData> list;

    public SleepData(long beginTime, long endTime, List<SleepTypeData> list) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.list = list;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<SleepTypeData> getList() {
        return list;
    }
}
