package com.evvara.common.storage.model;

import java.io.Serializable;

/**
 * App-wide settings kept across starts.
 */
public class AppConfig implements Serializable {
    private boolean isAgreePrivacy;
    private boolean sportGuide;

    public boolean isAgreePrivacy() {
        return isAgreePrivacy;
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        isAgreePrivacy = agreePrivacy;
    }

    /** True once the first-run sport guide has been closed or finished. */
    public boolean getSportGuide() {
        return sportGuide;
    }

    public void setSportGuide(boolean sportGuide) {
        this.sportGuide = sportGuide;
    }
}
