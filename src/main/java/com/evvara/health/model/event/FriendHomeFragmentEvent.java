package com.evvara.health.model.event;

/** A friends-home event: 41231 edit the shown member's permissions (data = their ids), 12312 show the tip, 3124512 new requests ("true"/"false"). */
public class FriendHomeFragmentEvent {
    private final int type;
    private final String data;

    public FriendHomeFragmentEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() { return type; }
    public String getData() { return data; }
}
