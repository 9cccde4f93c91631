/*
 * Each instance belongs to one queued WriteModel. A write sent in several pieces reports once,
 * when the last piece lands. Both outcomes call loopExecWrite, so a failed write still lets the
 * next one start.
 */
package com.evvara.module.device.work.transfer;

import bc.BleSession;
import bc.DeviceEventDispatcher;

import com.evvara.common.log.LogUtils;
import com.evvara.commponent.module.device.EventType;
import com.evvara.module.device.lib.callback.BleWriteCallback;
import com.evvara.module.device.lib.exception.BleException;
import com.evvara.module.device.work.utils.WriteQueue;

/**
 * Ends one queued write: reports it as TYPE_DEVICE_WRITE (code 0 written, -1 failed, data the
 * command name) and lets the queue go on.
 */
public class WatchWrite extends BleWriteCallback {

    private final BleSession mHandler;
    private final WriteQueue.WriteModel mModel;

    public WatchWrite(BleSession handler, WriteQueue.WriteModel model) {
        mHandler = handler;
        mModel = model;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        // Earlier pieces (current below total) return silently, so each order yields exactly one
        // TYPE_DEVICE_WRITE event.
        if (current < total) return;
        DeviceEventDispatcher.send(EventType.TYPE_DEVICE_WRITE, 0, mModel.getOrder());
        mHandler.loopExecWrite();
    }

    @Override
    public void onWriteFailure(BleException exception) {
        // The failure is logged with the order name before being reported.
        LogUtils.e("Ble_Log", "write " + mModel.getOrder() + " failed: " + exception);
        DeviceEventDispatcher.send(EventType.TYPE_DEVICE_WRITE, -1, mModel.getOrder());
        mHandler.loopExecWrite();
    }
}
