package com.evvara.module.device.work.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.DeviceManagerService;

/**
 * Minute ticks: when the phone's clock has jumped between two ticks (set by hand), the connected
 * watch gets the time again.
 */
public class TimerBroadcastReceive extends BroadcastReceiver {

    private long lastTick;

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        boolean jumped = lastTick != 0 && Math.abs(now - lastTick - 60_000L) > 90_000L;
        lastTick = now;
        DeviceManagerService service = ServiceManager.getDeviceService();
        if (jumped && service.isConnected()) {
            service.sendData(BleOrderManager.getWatchService().setTimeSync());
        }
    }
}
