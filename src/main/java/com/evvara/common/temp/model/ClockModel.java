package com.evvara.common.temp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One alarm clock on the watch: time of day, repeat weekdays (1 Monday .. 7 Sunday) and its switch. */
public class ClockModel implements Serializable {
    private int hour;
    private int minute;
    private List<Integer> week = new ArrayList<>();
    private boolean isOpen = true;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /** The repeat days as a bit mask, bit 0 Monday .. bit 6 Sunday. */
    public int weekMask() {
        int mask = 0;
        for (int day : week) mask |= 1 << (day - 1);
        return mask;
    }
}
