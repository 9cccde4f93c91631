/*
 * Keeps one client-side handle on the CV service and routes every BLE request to its BleBinder.
 * Each action tests mBinder; when it is null, the action is queued through binderService, which
 * binds once and runs all queued actions in onServiceConnected. Before running them it forces the
 * service to the foreground and registers mCallback. Device-state listeners are held locally and
 * fed by mCallback, which also caches deviceState and currentDevice; other event types are
 * registered on the binder. On service disconnect, listeners hear a no-connection state and
 * mBinder is cleared, so the next call binds again.
 */
package bc;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvara.common.base.BaseApplication;
import com.evvara.common.log.LogUtils;
import com.evvara.commponent.module.ble.BleOrderModel;
import com.evvara.commponent.module.device.BleDevice;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide singleton in front of CV; each call binds the service first when no binder is held
 * (or joins a bind already in progress), then runs the action once the bind completes.
 */
public class BleServiceManager {

    private static final String TAG = "LV";
    /**
     * Null until a bind completes and again after onServiceDisconnected; every public method tests
     * it to choose between calling the binder directly and queuing through binderService.
     */
    public BleBinder mBinder;
    /**
     * Holds the last state reported through mCallback; it starts as no connection and
     * onServiceDisconnected leaves it unchanged.
     */
    private int deviceState = DeviceState.STATE_NO_CONNECTION;
    /**
     * Cache read by getConnectedDevice; mCallback sets it when the state becomes connected and
     * clears it on any other state.
     */
    private BleDevice currentDevice;

    /**
     * Copy-on-write, so mCallback and onServiceDisconnected can iterate while listeners are added
     * or removed without a ConcurrentModificationException.
     */
    private final List<OnEventListener> mListenerList = new CopyOnWriteArrayList<>();
    /**
     * Actions waiting for the bind; guarded, together with mBinding, by synchronizing on this
     * list.
     */
    private final List<Runnable> mPendingActions = new ArrayList<>();
    private boolean mBinding;
    private final OnEventListener mCallback = (type, state, obj) -> {
        if (type != EventType.TYPE_DEVICE_STATE) return;
        LogUtils.i(TAG, "device state change: " + analysis(state));
        deviceState = state;
        // On connect, the value comes from getConnectedDevice, which returns a still-set cache or
        // else asks the binder; any other state drops the cache so the next query reaches the
        // binder.
        if (deviceState == DeviceState.STATE_CONNECTED) {
            currentDevice = getConnectedDevice();
        } else {
            currentDevice = null;
        }
        for (OnEventListener listener : mListenerList) {
            listener.onEvent(type, state, obj);
        }
    };

    private BleServiceManager() {
    }

    public static BleServiceManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        if (mBinder == null) {
            binderService(() -> LogUtils.i(TAG, "init binderService success"));
        }
    }

    public int getDeviceState() {
        return deviceState;
    }

    /**
     * True only when bound and the binder reports a device; while unbound it returns false without
     * starting a bind.
     */
    public boolean isConnected() {
        if (mBinder == null) return false;
        return getConnectedDevice() != null;
    }

    public boolean isConnected(String mac) {
        if (mBinder == null) return false;
        BleDevice connectedDevice = getConnectedDevice();
        return connectedDevice != null && connectedDevice.getMac().equals(mac);
    }

    /**
     * Returns an empty string, not null, both when unbound and when no device is connected.
     */
    public String getCurrentDeviceMac() {
        if (mBinder == null) return "";
        BleDevice connectedDevice = getConnectedDevice();
        if (connectedDevice == null) return "";
        return connectedDevice.getMac();
    }

    public String getConnectingMac() {
        if (mBinder == null) return "";
        return mBinder.getConnectingMac();
    }

    /**
     * While unbound, this starts a bind with an empty action and returns null at once, so a call
     * made while unbound yields null whatever the service holds.
     */
    public BleDevice getConnectedDevice() {
        if (mBinder == null) {
            LogUtils.e(TAG, "getConnectedDevice service unbind return null");
            binderService(() -> {
            });
            return null;
        }
        // The cached device is preferred over the binder; it is refreshed only after mCallback
        // clears it.
        if (currentDevice != null) return currentDevice;
        currentDevice = mBinder.getConnectedDevice();
        return currentDevice;
    }

    public void disconnectDevice() {
        // Passes a null MAC through to the session, which decides what null means.
        disconnectDevice(null);
    }

    public void disconnectDevice(String mac) {
        if (mBinder == null) {
            binderService(() -> mBinder.disconnectDevice(mac));
        } else mBinder.disconnectDevice(mac);
    }

    public void scanDevice(List<String> macList) {
        if (mBinder == null) {
            binderService(() -> mBinder.scanDevice(macList));
        } else mBinder.scanDevice(macList);
    }

    public void stopScanDevice() {
        if (mBinder == null) {
            binderService(() -> mBinder.stopScan());
        } else mBinder.stopScan();
    }

    public void connectDevice(String mac) {
        connectDevice(mac, false, false);
    }

    public void scanAndConnectDevice(String mac) {
        connectDevice(mac, false, true);
    }

    public void autoConnect(String mac) {
        connectDevice(mac, true, false);
    }

    /**
     * Shared by the three public variants: connectDevice passes (false, false),
     * scanAndConnectDevice (false, true) and autoConnect (true, false) as isAutoConnect and
     * withScan.
     */
    private void connectDevice(String mac, boolean isAutoConnect, boolean withScan) {
        if (mBinder == null) {
            binderService(() -> mBinder.connectDevice(mac, isAutoConnect, withScan));
        } else mBinder.connectDevice(mac, isAutoConnect, withScan);
    }

    public void sendData(BleOrderModel orderModel) {
        sendData(orderModel, orderModel.isSplit());
    }

    public void sendData(BleOrderModel... orderModel) {
        // Each model is sent separately in array order; while unbound they are queued in that
        // order and run in it once bound.
        for (BleOrderModel model : orderModel) {
            sendData(model, model.isSplit());
        }
    }

    /**
     * The split argument overrides the model's own isSplit; type, bytes and split count are read
     * when the write runs, which for a queued write is after the bind completes.
     */
    public void sendData(BleOrderModel orderModel, boolean split) {
        if (mBinder == null) {
            binderService(() -> mBinder.writeData(orderModel.getType(), orderModel.getBytes(),
                    split, orderModel.getSplitNum()));
        } else mBinder.writeData(orderModel.getType(), orderModel.getBytes(), split,
                orderModel.getSplitNum());
    }

    public void refreshBle(BluetoothDevice bleDevice) {
        if (mBinder == null) {
            binderService(() -> mBinder.refreshBle(bleDevice));
        } else mBinder.refreshBle(bleDevice);
    }

    public void setPauseAutoConnect(boolean isPause) {
        if (mBinder == null) {
            binderService(() -> mBinder.setPauseAutoConnect(isPause));
        } else mBinder.setPauseAutoConnect(isPause);
    }

    public void cancelConnect() {
        if (mBinder == null) {
            binderService(() -> mBinder.cancelConnect());
        } else mBinder.cancelConnect();
    }

    public void registerListener(EventType type, OnEventListener listener) {
        // Device-state listeners never reach the binder; they are kept here without duplicates and
        // fed by mCallback, while other types go to the binder's dispatcher, binding first if
        // needed.
        if (type == EventType.TYPE_DEVICE_STATE) {
            if (!mListenerList.contains(listener)) mListenerList.add(listener);
            return;
        }
        if (mBinder == null) {
            binderService(() -> mBinder.registerDeviceCallback(type, listener));
        } else mBinder.registerDeviceCallback(type, listener);
    }

    public void unregisterListener(OnEventListener listener) {
        // Removed from both places because the listener may have been registered by either route;
        // while unbound, this starts a bind just to unregister.
        if (mListenerList.contains(listener)) mListenerList.remove(listener);
        if (mBinder == null) {
            binderService(() -> mBinder.unregisterDeviceCallback(listener));
        } else mBinder.unregisterDeviceCallback(listener);
    }

    /**
     * Each caller's action is appended first; only the caller that turns mBinding from false to
     * true calls bindService, so calls made while a bind is pending all join that bind.
     */
    private void binderService(Runnable runnable) {
        synchronized (mPendingActions) {
            mPendingActions.add(runnable);
            if (mBinding) return;
            mBinding = true;
        }
        Context context = BaseApplication.getContext();
        boolean bound = context.bindService(new Intent(context, CV.class), new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds only because CV returns its BleBinder object directly within this
                // process.
                mBinder = (BleBinder) service;
                // Foregrounding and the state callback come before the queued actions, so those
                // actions already run with mCallback registered.
                mBinder.forceForeground();
                mBinder.registerDeviceCallback(EventType.TYPE_DEVICE_STATE, mCallback);
                List<Runnable> actions;
                // The queue is copied and the flag reset under the lock, then the actions run
                // outside it; calls arriving meanwhile see mBinder set and go straight to the
                // binder.
                synchronized (mPendingActions) {
                    actions = new ArrayList<>(mPendingActions);
                    mPendingActions.clear();
                    mBinding = false;
                }
                for (Runnable action : actions) {
                    action.run();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.e(TAG, "onServiceDisconnected");
                // Listeners hear no connection, and clearing mBinder afterwards makes the next
                // public call bind again.
                for (OnEventListener listener : mListenerList) {
                    listener.onEvent(EventType.TYPE_DEVICE_STATE, DeviceState.STATE_NO_CONNECTION, null);
                }
                mBinder = null;
            }
        }, Context.BIND_AUTO_CREATE);
        // When bindService returns false, every queued action is dropped, including those from
        // callers that joined this attempt, and the flag is reset so a later call can try again.
        if (!bound) {
            synchronized (mPendingActions) {
                mPendingActions.clear();
                mBinding = false;
            }
        }
    }

    /**
     * Gives each state a fixed label used only in the state-change log; any unlisted state, no
     * connection included, gets the last label.
     */
    private static String analysis(int state) {
        if (state == DeviceState.STATE_SEARCHING) {
            return "扫描中";
        } else if (state == DeviceState.STATE_CONNECTING) {
            return "连接中";
        } else if (state == DeviceState.STATE_CONNECTED) {
            return "已连接";
        } else if (state == DeviceState.STATE_CONNECT_FAIL) {
            return "连接失败";
        } else {
            return "未连接";
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once across threads.
     */
    private static final class Holder {
        private static final BleServiceManager INSTANCE = new BleServiceManager();
    }
}
