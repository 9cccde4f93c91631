/*
 * Opening notify broadcasts STATE_CONNECTED; a failure schedules a reopen one second later on the
 * main thread, and after the retries run out it disconnects and reports the connect as failed.
 * retryCount carries over between failures until clearRetryCount resets it, and clearHandlerMsg
 * cancels a pending reopen. Each incoming frame goes to at most one transfer handler, chosen by
 * its command byte, and then to all the analyzers.
 */
package com.evvara.module.device.work.transfer;

import android.os.Handler;
import android.os.Looper;

import bc.BleSession;
import bc.DeviceEventDispatcher;

import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceInfoDao;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.utils.ByteUtils;
import com.evvara.commponent.module.device.DeviceState;
import com.evvara.commponent.module.device.EventType;
import com.evvara.module.device.lib.BleManager;
import com.evvara.module.device.lib.callback.BleNotifyCallback;
import com.evvara.module.device.lib.exception.BleException;
import com.evvara.module.device.work.analyzer.BleOrderAnalyzer;
import com.evvara.module.device.work.analyzer.CommonAnalyzer;
import com.evvara.module.device.work.analyzer.HealthDataAnalyzer;
import com.evvara.module.device.work.analyzer.MenstrualAnalyzer;
import com.evvara.module.device.work.nucleicAcid.NucleicAcidHandler;
import com.evvara.module.device.work.transfer.siche.SicheLogHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch's notify channel: opening it completes the connection (retried up to 3 times), and
 * every frame the watch sends goes to the transfer handlers and the analyzers.
 */
public class WatchNotify extends BleNotifyCallback {

    private static final String TAG = "Ble_Log";
    private static final int MAX_RETRY = 3;
    private final BleSession mHandler;
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper());
    private final List<BleOrderAnalyzer> mAnalyzers = Arrays.asList(
            new CommonAnalyzer(), new HealthDataAnalyzer(), new MenstrualAnalyzer());
    private int retryCount;

    public WatchNotify(BleSession handler) {
        mHandler = handler;
    }

    public void clearHandlerMsg() {
        mRetryHandler.removeCallbacksAndMessages(null);
    }

    public void clearRetryCount() {
        retryCount = 0;
    }

    @Override
    public void onNotifySuccess() {
        LogUtils.i(TAG, "watch notify open");
        DeviceEventDispatcher.sendState(DeviceState.STATE_CONNECTED);
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        LogUtils.e(TAG, "watch notify failed " + retryCount + ": " + exception);
        String mac = mHandler.getCurrentMac();
        // The test runs before the increment, so failures at counts 0, 1 and 2 retry; the fourth
        // failure in a row, at count 3, gives up.
        if (retryCount++ < MAX_RETRY) {
            // The reopen uses the device BleManager reports as connected when it runs, not when it
            // was scheduled.
            mRetryHandler.postDelayed(() -> mHandler.openNotify(BleManager.getInstance().getConnectedDevice(), false), 1000);
            return;
        }
        mHandler.disconnectDevice(mac);
        mHandler.onConnectFail(mac);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        LogUtils.i(TAG, "<- " + ByteUtils.bytesToHexStr(data));
        List<Integer> datas = new ArrayList<>(data.length);
        // Masking with 0xFF turns signed bytes into 0..255, so the header compares as 171 rather
        // than -85.
        for (byte b : data) datas.add(b & 0xFF);
        // Frames shorter than 5 values or without the 0xAB header reach neither the handlers nor
        // the analyzers.
        if (datas.size() < 5 || datas.get(0) != 0xAB) return;
        String mac = mHandler.getCurrentMac();
        int cmd = datas.get(4);
        if (cmd == 0x92) {
            saveDeviceInfo(mac, datas);
        } else if (cmd == 0xAD && datas.size() > 7 && datas.get(5) == 1) {
            // Two-byte values are big-endian: 0x01 and 0x2C at [6] and [7] give 300.
            DeviceEventDispatcher.send(EventType.TYPE_DEVICE_ALBUM_DIAL_TRANSFER, 0, (datas.get(6) << 8) + datas.get(7));
        } else if (cmd == 0xAF && datas.size() > 7 && datas.get(5) == 1) {
            NucleicAcidHandler.Companion.getInstance().onBlockAck((datas.get(6) << 8) + datas.get(7));
        } else if (cmd >= 0xC0 && cmd <= 0xC2) {
            // FileTransfer checks frame lengths itself and ignores frames while no transfer is
            // running.
            FileTransfer.onFrame(datas);
        } else if (cmd == 0xC3) {
            // This handler gets the raw bytes, not the unsigned list.
            SicheLogHandler.onLogFrame(data);
        } else if (cmd == 0xE4 && datas.size() > 5) {
            KoranControl.onFrame(datas.get(5));
        }
        // The analyzers see every accepted frame, including those handled above, in the order of
        // mAnalyzers.
        for (BleOrderAnalyzer analyzer : mAnalyzers) {
            analyzer.analyzeOrder(mac, data, datas);
        }
    }

    /** 0x92: versions, state bits (bit0 OTA mode), dial slots and screen (protocol.md §5). */
    private static void saveDeviceInfo(String mac, List<Integer> d) {
        // Reads up to index 23, so a shorter frame is dropped without saving anything.
        if (d.size() < 24) return;
        DeviceInfoModel info = new DeviceInfoModel();
        info.setMac(mac);
        info.setBandVersionCode((d.get(6) << 8) + d.get(7));
        // Joined as dotted decimal: 1, 2 and 10 give "1.2.10".
        info.setOtaVersionCode(d.get(8) + "." + d.get(9) + "." + d.get(10));
        info.analyzeByte11().setOta((d.get(11) & 1) == 1);
        info.setWatchfaceBgNum(d.get(12));
        DeviceInfoModel.Byte18Model screen = info.analyzeByte18();
        screen.setScreenType(d.get(18) & 1);
        screen.setHasScreensaver((d.get(18) >> 1 & 1) == 1);
        // Width then height, each big-endian. NucleicAcidHandler scales pictures to these values
        // and uses 240 when one is 0 or missing.
        screen.setResolution(new int[]{(d.get(19) << 8) + d.get(20), (d.get(21) << 8) + d.get(22)});
        // Byte 23 holds tenths: 14 gives 1.4.
        screen.setSize(d.get(23) / 10f);
        DeviceInfoDao.save(info);
    }
}
