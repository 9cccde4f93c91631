package com.evvara.module.device.work.utils;

import java.util.LinkedList;

/**
 * Writes waiting for the watch, first in first out; the head is the write in flight.
 */
public class WriteQueue {

    private final LinkedList<WriteModel> queue = new LinkedList<>();

    public synchronized void add(String order, byte[] datas, boolean isSplit, int splitNum) {
        queue.add(new WriteModel(order, datas, isSplit, splitNum));
    }

    public synchronized int size() {
        return queue.size();
    }

    /** The write in flight, or null. */
    public synchronized WriteModel get() {
        return queue.peek();
    }

    /** Drops the finished head and returns the next write, or null when none is left. */
    public synchronized WriteModel next() {
        queue.poll();
        return queue.peek();
    }

    /**
     * One write: its command name, bytes and packet split; the custom service and characteristic
     * are null here, so the watch's default ones are used.
     */
    public static class WriteModel {
        private final String order;
        private final byte[] datas;
        private final boolean isSplit;
        private final int splitNum;
        private String customServiceUUId;
        private String customWireUUId;

        public WriteModel(String order, byte[] datas, boolean isSplit, int splitNum) {
            this.order = order;
            this.datas = datas;
            this.isSplit = isSplit;
            this.splitNum = splitNum;
        }

        public String getOrder() {
            return order;
        }

        public byte[] getDatas() {
            return datas;
        }

        public boolean isSplit() {
            return isSplit;
        }

        public int getSplitNum() {
            return splitNum;
        }

        public String getCustomServiceUUId() {
            return customServiceUUId;
        }

        public String getCustomWireUUId() {
            return customWireUUId;
        }
    }
}
