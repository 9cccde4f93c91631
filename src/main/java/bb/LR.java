package bb;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.evvara.common.log.LogUtils;
import com.evvara.common.temp.event.OTAEvent;
import com.evvara.module.device.work.transfer.FileTransfer;

import org.greenrobot.eventbus.EventBus;

/**
 * Installs a firmware or dial package on the connected watch over the watch link, one at a time,
 * posting OTAEvent for its start, progress and end.
 */
public class LR {

    private static final String TAG = "LR";
    private static final LR INSTANCE = new LR();
    private boolean installing;
    private int type;
    private int progress;
    private Object object;

    public static LR getInstance() {
        return INSTANCE;
    }

    public boolean isInstalling() {
        return installing;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    /** Whether an install of this kind (FileTransfer.KIND_FIRMWARE or KIND_DIAL) is running. */
    public boolean isInstalling(int type) {
        return installing && this.type == type;
    }

    public int getProgress() {
        return progress;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Sends the file at path to the watch mac, which must be the connected one; an object other
     * than a String (a DialModel) makes it a dial package.
     */
    public void start(String mac, String bleName, String path, Object object) {
        LogUtils.i(TAG, "start " + bleName + " " + mac + " " + path);
        if (installing) return;
        this.object = object;
        type = object == null || object instanceof String ? FileTransfer.KIND_FIRMWARE : FileTransfer.KIND_DIAL;
        progress = 0;
        if (!FileTransfer.start(mac, type, FileIOUtils.readFile2BytesByChannel(path), mListener)) {
            post("OTA失败");
            return;
        }
        installing = true;
        post("开始OTA");
    }

    /** SiFli watches take their firmware the same way here. */
    public void startSiChe(Context context, String mac, String path) {
        start(mac, "", path, null);
    }

    /** Progress goes out as OTAEvent, so there is no DFU broadcast to listen to. */
    public void registerDfuLocalBroadCast(Context context) {
    }

    public void unRegisterLocalBroadCastReceiver(Context context) {
    }

    private final FileTransfer.Listener mListener = new FileTransfer.Listener() {
        @Override
        public void onProgress(int percent) {
            progress = percent;
            post("正在OTA");
        }

        @Override
        public void onEnd(int code) {
            installing = false;
            progress = code == FileTransfer.OK ? 100 : 0;
            post(code == FileTransfer.OK ? "OTA成功" : "OTA失败");
        }
    };

    private void post(String event) {
        EventBus.getDefault().post(new OTAEvent(event, progress, object));
    }
}
