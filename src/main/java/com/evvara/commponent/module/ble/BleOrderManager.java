package com.evvara.commponent.module.ble;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Hands out the watch command builder that ARouter registers.
 */
public class BleOrderManager {

    public static BleWatchService getWatchService() {
        return ARouter.getInstance().navigation(BleWatchService.class);
    }
}
