package com.evvara.module.device.work.transfer.headset;

import bc.BleSession;

import com.evvara.module.device.work.transfer.WatchWrite;
import com.evvara.module.device.work.utils.WriteQueue;

/**
 * Ends one queued headset write; headset writes are reported and chained like watch writes.
 */
public class HeadsetWrite extends WatchWrite {

    public HeadsetWrite(BleSession handler, WriteQueue.WriteModel model) {
        super(handler, model);
    }
}
