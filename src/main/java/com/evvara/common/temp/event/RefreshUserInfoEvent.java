package com.evvara.common.temp.event;

/**
 * EventBus event: the user's profile changed; type 1 asks screens showing it to refresh.
 */
public class RefreshUserInfoEvent {
    private final int type;

    public RefreshUserInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
