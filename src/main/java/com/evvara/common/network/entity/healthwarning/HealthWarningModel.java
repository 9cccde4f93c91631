/*
 * Holds the guardian service status as received: its state, the contact to alert, and remaining
 * and used free and bought alert counts. The contact and remaining counts have setters and can be
 * changed locally; state, days and the used counts stay as loaded.
 */
package com.evvara.common.network.entity.healthwarning;

import java.io.Serializable;

/**
 * The user's guardian (abnormal-health alert) service: its state, the contact to alert and the alerts left.
 */
public class HealthWarningModel implements Serializable {
    private int state;
    private String contactNumber;
    private int leftFreeTimes;
    private int leftBuyTimes;

    public int getState() {
        return state;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getLeftFreeTimes() {
        return leftFreeTimes;
    }

    public void setLeftFreeTimes(int leftFreeTimes) {
        this.leftFreeTimes = leftFreeTimes;
    }

    public int getLeftBuyTimes() {
        return leftBuyTimes;
    }

    public void setLeftBuyTimes(int leftBuyTimes) {
        this.leftBuyTimes = leftBuyTimes;
    }
    /**
     * These four are read-only, with no setters, so only deserialisation fills them.
     */
    private int usedFreeTimes;
    private int usedBuyTimes;
    /**
     * userBuyTimes differs by one letter from usedBuyTimes above; the two are separate fields with
     * separate getters.
     */
    private int userBuyTimes;
    private int days;

    public int getUsedFreeTimes() { return usedFreeTimes; }
    public int getUsedBuyTimes() { return usedBuyTimes; }
    public int getUserBuyTimes() { return userBuyTimes; }
    public int getDays() { return days; }
}
