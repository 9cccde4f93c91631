package com.evvara.module.device.work.transfer;

import bc.DeviceEventDispatcher;

import com.evvara.common.log.LogUtils;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.ble.BleOrderModel;
import com.evvara.commponent.module.ble.BleWatchService;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.commponent.module.device.OnEventListener;

import java.util.Arrays;
import java.util.List;

/**
 * Sends one file to the watch (0xC0 head, 0xC1 blocks the watch asks for, 0xC2 end), one at a
 * time; used for firmware, dial packages and friend pictures.
 */
public class FileTransfer {

    public static final int KIND_FIRMWARE = 1;
    public static final int KIND_DIAL = 2;
    public static final int KIND_FRIEND_IMAGE = 3;
    /** End codes: 0 installed, 1 refused or failed, 2 the watch needs newer firmware first. */
    public static final int OK = 0, FAILED = 1, NEED_UPGRADE = 2;
    private static final int BLOCK = 200;
    private static final String TAG = "FileTransfer";

    /** Told of the progress in percent and, once, of the end code. */
    public interface Listener {
        void onProgress(int progress);

        void onEnd(int code);
    }

    private static FileTransfer current;
    private final int kind;
    private final byte[] data;
    private final Listener listener;
    private final OnEventListener stateListener = (type, code, obj) -> {
        if (code != DeviceState.STATE_CONNECTED) finish(FAILED);
    };

    private FileTransfer(int kind, byte[] data, Listener listener) {
        this.kind = kind;
        this.data = data;
        this.listener = listener;
    }

    /** Starts sending; false when another file is on its way or mac is not the connected watch. */
    public static synchronized boolean start(String mac, int kind, byte[] data, Listener listener) {
        if (current != null || data == null || mac == null
                || !mac.equalsIgnoreCase(ServiceManager.getDeviceService().getCurrentDeviceMac())) return false;
        current = new FileTransfer(kind, data, listener);
        DeviceEventDispatcher.register(EventType.TYPE_DEVICE_STATE, current.stateListener);
        send(service().startFileTransfer(kind, data.length, CommonUtil.crcTable(data)));
        return true;
    }

    /** Answers 0xC0 (go on or refused), 0xC1 (next block wanted) and 0xC2 (result). */
    static synchronized void onFrame(List<Integer> d) {
        FileTransfer t = current;
        if (t == null || d.size() < 7) return;
        int cmd = d.get(4);
        if (cmd == 0xC0) {
            if (d.get(6) == 0) t.sendBlock(0);
            else t.finish(d.get(6) == NEED_UPGRADE ? NEED_UPGRADE : FAILED);
        } else if (cmd == 0xC1 && d.size() > 7) {
            t.sendBlock((d.get(6) << 8) + d.get(7));
        } else if (cmd == 0xC2) {
            t.finish(d.get(6) == 0 ? OK : FAILED);
        }
    }

    private void sendBlock(int index) {
        int from = index * BLOCK;
        if (from >= data.length) {
            send(service().endFileTransfer(kind));
            return;
        }
        listener.onProgress(from * 100 / data.length);
        send(service().sendFileBlock(index, Arrays.copyOfRange(data, from, Math.min(from + BLOCK, data.length))));
    }

    private void finish(int code) {
        synchronized (FileTransfer.class) {
            if (current != this) return;
            current = null;
        }
        DeviceEventDispatcher.unregister(stateListener);
        LogUtils.i(TAG, "kind " + kind + " ended: " + code);
        listener.onEnd(code);
    }

    private static BleWatchService service() {
        return BleOrderManager.getWatchService();
    }

    private static void send(BleOrderModel order) {
        ServiceManager.getDeviceService().sendData(order);
    }
}
