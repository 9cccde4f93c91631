/*
 * Android service that, when created, sets up the BleManager singleton, registers a Bluetooth
 * receiver and a time-tick receiver, starts AutoConnect, observes the start-step LiveData and
 * creates its BleBinder. onBind returns that one binder object to every client. onDestroy
 * unregisters both receivers and removes the observer. forceForeground, reached through the
 * binder, requests a foreground start of this service and posts its notification.
 */
package bc;

import a.ForegroundNotificationHelper;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.evvara.common.GlobalLiveDataManager;
import com.evvara.common.log.LogUtils;
import com.evvara.module.device.lib.BleManager;
import com.evvara.module.device.work.auto.AutoConnect;
import com.evvara.module.device.work.receiver.BleBroadcastReceive;
import com.evvara.module.device.work.receiver.TimerBroadcastReceive;
import com.evvara.module.device.work.step.PhoneStepManager;

/**
 * Service that owns BLE setup, the Bluetooth and time-tick receivers, auto-connect and the step
 * observer for its whole lifetime; clients reach it through the BleBinder binder.
 */
public class CV extends Service {

    private static final String SERVICE_TAG = "CV";

    //蓝牙状态变化
    private final BleBroadcastReceive mBlueReceive = new BleBroadcastReceive(this);

    //时间修改受理
    private final BroadcastReceiver timeChangedReceiver = new TimerBroadcastReceive();

    public BleBinder mBinder;

    /**
     * The emitted value is ignored: any emission, true or false, starts step recording.
     */
    private final Observer<Boolean> mStepObserver = changed -> PhoneStepManager.INSTANCE.startRecordStep();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(SERVICE_TAG, "onCreate");
        initBleManager();
        registerReceiver();
        AutoConnect.getInstance().startAutoConnect();
        GlobalLiveDataManager.Companion.getInstance().getStartStepLiveData().observeForever(mStepObserver);
        // Built last in onCreate; onBind runs after onCreate, so every client receives this same
        // instance.
        mBinder = new BleBinder(this);
    }

    private void initBleManager() {
        BleManager bleManager = BleManager.getInstance();
        // BleManager receives the service as its context, and the reconnect and timeout values
        // below go to it unchanged.
        bleManager.init(this);
        bleManager.enableLog(true);
        bleManager.setReConnectCount(2, 5000L);
        bleManager.setConnectOverTime(11000L);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(SERVICE_TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(SERVICE_TAG, "onDestroy");
        unRegisterReceiver();
        GlobalLiveDataManager.Companion.getInstance().getStartStepLiveData().removeObserver(mStepObserver);
    }

    private void registerReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mIntentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        mIntentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        mIntentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(mBlueReceive, mIntentFilter);

        IntentFilter intent = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and is delivered only to receivers registered in
        // code, as this one is.
        intent.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeChangedReceiver, intent);
    }

    public void unRegisterReceiver() {
        // Must follow a successful registerReceiver; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mBlueReceive);
        unregisterReceiver(timeChangedReceiver);
    }

    /**
     * 把服务启动为前台服务并显示前台通知
     */
    public void forceForeground() {
        LogUtils.i(SERVICE_TAG, "forceForeground");
        // ContextCompat uses startForegroundService or startService depending on the platform
        // version; the notification is created right after the start request.
        ContextCompat.startForegroundService(this, new Intent(this, CV.class));
        ForegroundNotificationHelper.Companion.getInstance().createForegroundNotification(this);
    }
}
