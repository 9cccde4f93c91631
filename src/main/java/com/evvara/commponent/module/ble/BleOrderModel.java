package com.evvara.commponent.module.ble;

/**
 * One command for the watch: its write key (type), its bytes, and whether it is sent in splitNum-byte packets.
 */
public class BleOrderModel {
    private final String type;
    private final byte[] bytes;
    private final boolean isSplit;
    private final int splitNum;

    public BleOrderModel(String type, byte[] bytes) {
        this(type, bytes, false, 0);
    }

    public BleOrderModel(String type, byte[] bytes, boolean isSplit, int splitNum) {
        this.type = type;
        this.bytes = bytes;
        this.isSplit = isSplit;
        this.splitNum = splitNum;
    }

    public String getType() {
        return type;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public boolean isSplit() {
        return isSplit;
    }

    public int getSplitNum() {
        return splitNum;
    }
}
