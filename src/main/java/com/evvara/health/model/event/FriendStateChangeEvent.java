package com.evvara.health.model.event;

/** A member changed: 333 request agreed, 334 deleted, 335 name or permissions edited. */
public class FriendStateChangeEvent {
    public static final int AGREED = 333, DELETED = 334, EDITED = 335;
    private final int type;
    private final long userId;

    public FriendStateChangeEvent(int type, long userId) {
        this.type = type;
        this.userId = userId;
    }

    public int getType() { return type; }
    public long getUserId() { return userId; }
}
