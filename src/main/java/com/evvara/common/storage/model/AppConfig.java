package com.evvara.common.storage.model;

import java.io.Serializable;

/**
 * App-wide settings kept across starts.
 */
public class AppConfig implements Serializable {
    private boolean isAgreePrivacy;

    public boolean isAgreePrivacy() {
        return isAgreePrivacy;
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        isAgreePrivacy = agreePrivacy;
    }
}
