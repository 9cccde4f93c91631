package com.evvara.commponent.module.bi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;
import com.evvara.common.log.LogUtils;

/** Connectivity-change receiver of the main screen: logs when the network comes back or goes away. */
public class NetWorkChangeBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("NetWorkChange", "network connected = " + NetworkUtils.isConnected());
    }
}
