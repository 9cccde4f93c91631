/*
 * Runs dial-package installs on the watch one at a time. start reads the package file, hands it to
 * FileTransfer and turns its progress and end callbacks into OTAEvent posts on the EventBus, each
 * carrying the current DialModel. The start flag blocks overlapping installs and is cleared when
 * the transfer ends, when a SiFli state broadcast arrives, or by setStart. SiFli results arrive
 * only while the local receiver is registered.
 */
package com.evvara.commponent.module.device.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.evvara.common.network.entity.device.DialModel;
import com.evvara.common.temp.event.OTAEvent;
import com.evvara.module.device.work.transfer.FileTransfer;

import org.greenrobot.eventbus.EventBus;

/**
 * Installs dial packages on the watch over the watch link, one at a time, posting OTAEvent with the
 * dial; SiFli watches report through the watch-face service's local broadcasts instead.
 */
public class DialUtil {

    private static final String ACTION_STATE = "com.sifli.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE";
    private static final String ACTION_PROGRESS = "com.sifli.watchfacelibrary.broadcast.BROADCAST_PROGRESS";
    private static final DialUtil INSTANCE = new DialUtil();
    private boolean start;
    private DialModel dial;

    /** Told when the watch needs newer firmware before it takes the dial. */
    public interface OnDialUtilCallBack {
        void gotoUpgrade();
    }

    public static DialUtil getInstance() {
        return INSTANCE;
    }

    public boolean isStart() {
        return start;
    }

    /**
     * True only for a running install of that dial id: with dial 7 running, isStart(7) is true and
     * isStart(8) is false.
     */
    public boolean isStart(int dialId) {
        return start && dial != null && dial.getId() == dialId;
    }

    /** Forgets the running install (its page has closed). */
    public void setStart() {
        start = false;
    }

    public void start(String mac, DialModel dialModel, String path, OnDialUtilCallBack callBack) {
        if (start) return;
        // Set first so that every OTAEvent from this install, including the first one, carries
        // this dial.
        dial = dialModel;
        byte[] data = FileIOUtils.readFile2BytesByChannel(path);
        boolean sent = FileTransfer.start(mac, FileTransfer.KIND_DIAL, data, new FileTransfer.Listener() {
            @Override
            public void onProgress(int progress) {
                post("正在OTA", progress);
            }

            @Override
            public void onEnd(int code) {
                // Cleared before the callback and the post, so a listener reacting to the end
                // event sees no running install; a NEED_UPGRADE end also posts a failure at
                // progress 0.
                start = false;
                if (code == FileTransfer.NEED_UPGRADE && callBack != null) callBack.gotoUpgrade();
                post(code == FileTransfer.OK ? "OTA成功" : "OTA失败", code == FileTransfer.OK ? 100 : 0);
            }
        });
        // A refused transfer leaves start false and posts a failure at progress 0 instead of a
        // begin event.
        start = sent;
        post(sent ? "开始OTA" : "OTA失败", 0);
    }

    /** Dials of the real-time-transfer kind go the same way, to the dial's own watch. */
    public void goInstallRttDial(Context context, DialModel dialModel) {
        start(dialModel.getMac(), dialModel, dialModel.getFilePath(), null);
    }

    public void registerLocalBroadCastReceiver(Context context) {
        IntentFilter filter = new IntentFilter(ACTION_STATE);
        filter.addAction(ACTION_PROGRESS);
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, filter);
    }

    public void unRegisterLocalBroadCastReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PROGRESS.equals(intent.getAction())) {
                post("正在OTA", intent.getIntExtra("Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_PROGRESS", 0));
                return;
            }
            // Any action other than progress is taken as the final state: a state extra of 0 is
            // success, and a missing extra defaults to -1 and counts as failure.
            start = false;
            boolean ok = intent.getIntExtra("Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_STATE", -1) == 0;
            post(ok ? "OTA成功" : "OTA失败", ok ? 100 : 0);
        }
    };

    private void post(String type, int progress) {
        EventBus.getDefault().post(new OTAEvent(type, progress, dial));
    }
}
