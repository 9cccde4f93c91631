package com.evvara.health.module;

/** One item of the shared health card: type 1 steps … 10 breathing, with a value or a min-max range. */
public class ShareItemModel {
    private final int type;
    private final Number data1;
    private final Number data2;

    public ShareItemModel(int type, Number data1) {
        this(type, data1, null);
    }

    public ShareItemModel(int type, Number data1, Number data2) {
        this.type = type;
        this.data1 = data1;
        this.data2 = data2;
    }

    public int getType() { return type; }
    public Number getData1() { return data1; }
    public Number getData2() { return data2; }
}
