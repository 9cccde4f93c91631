package com.evvara.common.temp.event;

/**
 * EventBus event: the watch has stopped sending the records of a sync.
 */
public class GetBleDataOver {
}
