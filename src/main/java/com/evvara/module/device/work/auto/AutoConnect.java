package com.evvara.module.device.work.auto;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceDao;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.device.DeviceManagerService;
import com.evvara.module.device.lib.BleManager;

/**
 * Keeps reconnecting the current bound watch while the link is down: one attempt per period
 * (longer after a scan-and-connect, which itself takes up to 10 s), unless paused.
 */
public class AutoConnect {

    private static final String TAG = "AutoConnect";
    private static final long DIRECT_PERIOD = 15_000L;
    private static final long SCAN_PERIOD = 30_000L;
    private static final AutoConnect INSTANCE = new AutoConnect();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCheck = this::check;
    private boolean pause;
    private boolean openStrategy;

    public static AutoConnect getInstance() {
        return INSTANCE;
    }

    /** Starts (or restarts) the checks; the first runs at once. */
    public void startAutoConnect() {
        mHandler.removeCallbacks(mCheck);
        mHandler.post(mCheck);
    }

    public void setPause(boolean pause) {
        LogUtils.i(TAG, "setPause " + pause);
        this.pause = pause;
        if (!pause) startAutoConnect();
    }

    /** Whether the last connect went through a scan. */
    public void setOpenStrategy(boolean openStrategy) {
        this.openStrategy = openStrategy;
    }

    private void check() {
        mHandler.postDelayed(mCheck, openStrategy ? SCAN_PERIOD : DIRECT_PERIOD);
        String mac = DeviceDao.getCurrentDeviceMac();
        DeviceManagerService service = ServiceManager.getDeviceService();
        if (pause || TextUtils.isEmpty(mac) || !BleManager.getInstance().isBlueEnable() || service.isConnected()) {
            return;
        }
        LogUtils.i(TAG, "auto connect " + mac);
        service.autoConnect(mac);
    }
}
