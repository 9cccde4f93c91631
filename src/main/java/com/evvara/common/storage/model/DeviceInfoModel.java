/*
 * Plain serializable holder of one watch's reported info, stored whole as JSON under its mac. The
 * two nested models hold the state flags and the screen details.
 */
package com.evvara.common.storage.model;

import java.io.Serializable;

/**
 * What a watch reports about itself once connected: firmware versions, dial background slots, its
 * state flags (byte 11: OTA mode) and screen (byte 18: shape, resolution, size, screensaver).
 */
public class DeviceInfoModel implements Serializable {
    /**
     * The key used when this model is cached; it must be set before saving.
     */
    private String mac;
    private int bandVersionCode;
    private String otaVersionCode;
    private int watchfaceBgNum;
    /**
     * Set here so that analyzeByte11 and analyzeByte18 give a non-null model on a fresh object.
     */
    private Byte11Model byte11 = new Byte11Model();
    private Byte18Model byte18 = new Byte18Model();

    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getBandVersionCode() { return bandVersionCode; }
    public void setBandVersionCode(int bandVersionCode) { this.bandVersionCode = bandVersionCode; }
    public String getOtaVersionCode() { return otaVersionCode; }
    public void setOtaVersionCode(String otaVersionCode) { this.otaVersionCode = otaVersionCode; }
    public int getWatchfaceBgNum() { return watchfaceBgNum; }
    public void setWatchfaceBgNum(int watchfaceBgNum) { this.watchfaceBgNum = watchfaceBgNum; }

    /**
     * Returns the held object itself, so setting values on it changes this model; nothing is
     * stored until the model is saved again.
     */
    public Byte11Model analyzeByte11() { return byte11; }

    public Byte18Model analyzeByte18() { return byte18; }

    public static class Byte11Model implements Serializable {
        private boolean ota;

        public boolean isOta() { return ota; }
        public void setOta(boolean ota) { this.ota = ota; }
    }

    /** Screen: type 0 round, 1 square; resolution {width, height} in pixels; size in inches. */
    public static class Byte18Model implements Serializable {
        private int screenType;
        /**
         * Index 0 is the width and index 1 the height, starting as {0, 0}. The getter returns the
         * array itself, and the setter takes the caller's array as it is.
         */
        private int[] resolution = new int[2];
        private float size;
        private boolean hasScreensaver;

        public int getScreenType() { return screenType; }
        public void setScreenType(int screenType) { this.screenType = screenType; }
        public int[] getResolution() { return resolution; }
        public void setResolution(int[] resolution) { this.resolution = resolution; }
        public float getSize() { return size; }
        public void setSize(float size) { this.size = size; }
        public boolean isHasScreensaver() { return hasScreensaver; }
        public void setHasScreensaver(boolean hasScreensaver) { this.hasScreensaver = hasScreensaver; }
    }
}
