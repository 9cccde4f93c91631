package com.evvara.common.network.entity.healthwarning;

import java.io.Serializable;

/**
 * The user's guardian (abnormal-health alert) service: its state and the contact to alert.
 */
public class HealthWarningModel implements Serializable {
    private int state;
    private String contactNumber;

    public int getState() {
        return state;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
