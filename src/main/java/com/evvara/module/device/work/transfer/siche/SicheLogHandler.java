package com.evvara.module.device.work.transfer.siche;

import bc.DeviceEventDispatcher;

import com.blankj.utilcode.util.FileIOUtils;
import com.evvara.common.log.LogUtils;
import com.evvara.common.utils.AppPath;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.device.EventType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects the watch's log (0xC3 frames: progress, then a text chunk) into the app's log folder,
 * reporting TYPE_SICHE_LOG events: code 0 with the progress (100 = saved), code 1 failed.
 */
public class SicheLogHandler {

    private static StringBuilder sLog;
    private static ByteArrayOutputStream sBytes;

    public void getSicheLog() {
        sBytes = new ByteArrayOutputStream();
        sLog = new StringBuilder();
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().getSicheLog());
    }

    /** One 0xC3 frame from the watch: [5] progress 0..100 or 0xFF failed, [6..] text. */
    public static synchronized void onLogFrame(byte[] frame) {
        if (sLog == null || frame.length < 6) return;
        int progress = frame[5] & 0xFF;
        if (progress > 100) {
            sLog = null;
            DeviceEventDispatcher.send(EventType.TYPE_SICHE_LOG, 1);
            return;
        }
        sBytes.write(frame, 6, frame.length - 6);
        if (progress == 100) {
            sLog.append(new String(sBytes.toByteArray(), StandardCharsets.UTF_8));
            String file = AppPath.getAppLogDir() + "watch_" + System.currentTimeMillis() + ".log";
            boolean saved = FileIOUtils.writeFileFromString(file, sLog.toString());
            LogUtils.i("SicheLog", "watch log " + file + " saved: " + saved);
            sLog = null;
            if (!saved) {
                DeviceEventDispatcher.send(EventType.TYPE_SICHE_LOG, 1);
                return;
            }
        }
        DeviceEventDispatcher.send(EventType.TYPE_SICHE_LOG, 0, progress);
    }
}
