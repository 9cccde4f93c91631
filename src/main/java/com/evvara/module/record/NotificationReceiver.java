/*
 * Stops ScreenRecordService whenever any broadcast reaches this receiver; the intent's action and
 * extras are never inspected.
 */
package com.evvara.module.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 类说明：通知栏广播，收到时结束录屏服务
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Explicit intent that names the service class to stop.
        Intent intent2 = new Intent(context, ScreenRecordService.class);

        //结束服务
        context.stopService(intent2);

    }
}
