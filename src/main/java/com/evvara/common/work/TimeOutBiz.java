package com.evvara.common.work;

import android.os.Handler;
import android.os.Looper;

import com.evvara.common.log.LogUtils;
import com.evvara.common.temp.event.GetBleDataOver;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends a data sync from the watch: once started, each record received keeps it awake, and when
 * records stop for 3 s GetBleDataOver is posted.
 */
public class TimeOutBiz {

    private static final long QUIET_MS = 3000L;
    private static final TimeOutBiz INSTANCE = new TimeOutBiz();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mOver = this::over;
    private volatile String mac;

    public static TimeOutBiz getInstance() {
        return INSTANCE;
    }

    public void start(String mac) {
        this.mac = mac;
        setWake();
    }

    /** Called from any thread when a record arrives; only acts while a sync is running. */
    public void setWake() {
        if (mac == null) return;
        mHandler.removeCallbacks(mOver);
        mHandler.postDelayed(mOver, QUIET_MS);
    }

    public void cancel() {
        mac = null;
        mHandler.removeCallbacks(mOver);
    }

    private void over() {
        LogUtils.i("TimeOutBiz", "sync from " + mac + " over");
        mac = null;
        EventBus.getDefault().post(new GetBleDataOver());
    }
}
