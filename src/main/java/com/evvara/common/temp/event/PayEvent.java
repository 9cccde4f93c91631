package com.evvara.common.temp.event;

/**
 * EventBus event: a payment finished; type 1 is success, anything else a failure.
 */
public class PayEvent {
    private final int type;

    public PayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
