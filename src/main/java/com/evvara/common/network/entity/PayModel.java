package com.evvara.common.network.entity;

/**
 * The payment in progress: which dial is being paid for.
 */
public class PayModel {
    private static final PayModel INSTANCE = new PayModel();
    private int payDialId = -1;

    public static PayModel getInstance() {
        return INSTANCE;
    }

    public int getPayDialId() {
        return payDialId;
    }

    public void setPayDialId(int payDialId) {
        this.payDialId = payDialId;
    }
}
