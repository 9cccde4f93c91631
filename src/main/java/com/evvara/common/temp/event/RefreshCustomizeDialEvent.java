package com.evvara.common.temp.event;

/**
 * EventBus event: the custom dial preview was redrawn.
 */
public class RefreshCustomizeDialEvent {
}
