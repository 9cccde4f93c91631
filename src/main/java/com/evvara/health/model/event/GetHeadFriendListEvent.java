/*
 * Carries one mutable flag, isSelectMe, which the constructor sets and the getter and setter read
 * or replace.
 */
package com.evvara.health.model.event;

public class GetHeadFriendListEvent {
    boolean isSelectMe;

    public GetHeadFriendListEvent(boolean isSelectMe) {
        this.isSelectMe = isSelectMe;
    }

    public boolean isSelectMe() {
        return isSelectMe;
    }

    public void setSelectMe(boolean selectMe) {
        isSelectMe = selectMe;
    }
}
