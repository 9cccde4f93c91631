// Stand-in for the watch and its BLE library, written for this build.
package com.evvara.module.device.lib.scan;

/** What a scan looks for (one address, or any device) and how long it may run. */
public class BleScanRuleConfig {
    private long scanTimeOut = 10000;
    private String deviceMac;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            config.deviceMac = mac;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
