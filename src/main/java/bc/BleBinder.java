/*
 * Binder that clients in CV's own process use to drive BLE work. Connect, disconnect, scan, write,
 * cancel and log requests go to one BleSession. Connected-device lookup, scan cancelling and
 * refresh go to the BleManager singleton, and pausing goes to AutoConnect. Event listeners are
 * handed to DeviceEventDispatcher. Apart from the session and the owning service, it keeps no
 * connection state of its own.
 */
package bc;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;

import com.evvara.common.log.LogUtils;
import com.evvara.commponent.module.device.BleDevice;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;
import com.evvara.module.device.lib.BleManager;
import com.evvara.module.device.work.auto.AutoConnect;

import java.util.List;

/**
 * Handed out by CV.onBind; BleServiceManager casts the IBinder straight back to BleBinder, which works only for clients
 * in the same process as CV.
 */
public class BleBinder extends Binder {

    private static final String TAG = "Ble_Log";
    /**
     * Created with the binder, so every call through one binder shares this session;
     * getConnectingMac only reports the session's getCurrentMac value.
     */
    public final BleSession mConnectHandler = new BleSession();
    private final CV mService;

    protected BleBinder(CV service) {
        mService = service;
    }

    /**
     * Delegates to the owning service, which requests a foreground start of itself and posts its
     * notification.
     */
    public void forceForeground() {
        mService.forceForeground();
    }

    /**
     * Only forwards to the session's preWrite; key, isSplit and splitNum pass through unchanged,
     * and the session decides what splitting does.
     */
    public void writeData(String key, byte[] data, boolean isSplit, int splitNum) {
        mConnectHandler.preWrite(key, data, isSplit, splitNum);
    }

    public BleDevice getConnectedDevice() {
        return BleManager.getInstance().getConnectedDevice();
    }

    public String getConnectingMac() {
        return mConnectHandler.getCurrentMac();
    }

    public void disconnectDevice(String mac) {
        mConnectHandler.disconnectDevice(mac);
    }

    public void connectDevice(String mac, boolean isAutoConnect, boolean withScan) {
        mConnectHandler.connectDevice(mac, isAutoConnect, withScan);
    }

    public void stopScan() {
        BleManager.getInstance().cancelScan();
    }

    public void scanDevice(List<String> macList) {
        mConnectHandler.scanDevice(macList);
    }

    /**
     * Wraps the platform device in a new BleDevice on every call before asking BleManager to
     * refresh it.
     */
    public void refreshBle(BluetoothDevice bleDevice) {
        BleManager.getInstance().refreshBle(new BleDevice(bleDevice));
    }

    public void setPauseAutoConnect(boolean isPause) {
        LogUtils.i(TAG, "setPauseAutoConnect: " + isPause);
        AutoConnect.getInstance().setPause(isPause);
    }

    public void cancelConnect() {
        mConnectHandler.cancelConnect();
    }

    public void getSicheLog() {
        mConnectHandler.getSicheLog();
    }

    /**
     * Listeners are passed to DeviceEventDispatcher, not stored on this binder.
     */
    public void registerDeviceCallback(EventType type, OnEventListener listener) {
        DeviceEventDispatcher.register(type, listener);
    }

    public void unregisterDeviceCallback(OnEventListener listener) {
        DeviceEventDispatcher.unregister(listener);
    }

}
