/*
 * Keeps menstrual cycle data in step across local storage, the server and a connected watch.
 * saveMenstrual is the single entry point. It stamps the record's update time, saves it through
 * MenstrualManager, starts an asynchronous upload and pushes a month of dates to the watch when
 * one is connected. It then notifies registered callbacks and broadcasts a health-data change.
 * Callers share one instance from getInstance, and with it one callback list.
 */
package bu;

import com.blankj.utilcode.util.GsonUtils;
import com.evvara.common.HealthChangeManager;
import com.evvara.common.log.LogUtils;
import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.BasicRequest;
import com.evvara.common.storage.MenstrualManager;
import com.evvara.common.storage.model.MenstrualEntity;
import com.evvara.common.utils.ByteUtils;
import com.evvara.common.utils.DateUtil;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.health.MenstrualUtils;

import java.util.ArrayList;
import java.util.List;

public class MenstrualSync {
    private static final String TAG = "NE";

    /**
     * A callback registered twice fires twice per save, and unregisterCallback removes only one
     * occurrence.
     */
    private final List<Callback> mCallbacks = new ArrayList<>();

    private static final MenstrualSync INSTANCE = new MenstrualSync();

    public static MenstrualSync getInstance() {
        return INSTANCE;
    }

    public void saveMenstrual(MenstrualEntity menstrualEntity) {
        // The update time is in seconds and must be set before saving, because sendMenstrualInfo
        // reads it back to build the CRC.
        menstrualEntity.setUpdateTime(System.currentTimeMillis() / 1000);
        MenstrualManager.save(menstrualEntity);
        // upload returns before the request finishes, so the callbacks below run without waiting
        // for the server. A failure is only logged, and the local copy stays saved.
        upload(menstrualEntity);
        sendMenstrualInfo(menstrualEntity);
        // Callbacks run on the caller's thread. One that registers or unregisters from onComplete
        // makes this for-each throw ConcurrentModificationException.
        for (Callback mCallback : mCallbacks) {
            mCallback.onComplete();
        }
        HealthChangeManager.getInstance().sendDataChange(30002);
    }

    private void upload(MenstrualEntity menstrualEntity) {
        RetrofitManager.Companion.getInstance().apiSystem()
                .menstruation(new BasicRequest.MenstrualQuery(menstrualEntity.getStartTime(), menstrualEntity.getCycle(), menstrualEntity.getSeveralDay()))
                .compose(NetworkScheduler.INSTANCE.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e(TAG, "upload fail code: " + code, "  msg: " + msg);
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i(TAG, "upload success");
                    }
                });
    }

    private void sendMenstrualInfo(MenstrualEntity menstrualEntity) {
        // With no device connected nothing is sent, yet saveMenstrual still notifies callbacks and
        // broadcasts the change.
        if (!ServiceManager.getDeviceService().isConnected()) {
            LogUtils.i(TAG, "未连接设备 不发送");
            return;
        }
        // CRC over the update time concatenated with last month's month value
        int crcCode = CommonUtil.crcTable(ByteUtils.hexStringToBytes("" + menstrualEntity.getUpdateTime() + DateUtil.getMonth(DateUtil.addMonth(System.currentTimeMillis(), -1) / 1000)));
        // The date list is built from one month before now, in seconds, the same offset whose
        // month value feeds the CRC above.
        List menstrualDateList = MenstrualUtils.createMonth(DateUtil.addMonth(System.currentTimeMillis(), -1) / 1000, menstrualEntity);
        LogUtils.i(TAG, "数据" + GsonUtils.toJson(menstrualDateList));
        BleOrderManager.getWatchService().sendMenstrualInfo(menstrualDateList, crcCode);
    }

    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public interface Callback {
        void onComplete();
    }
}
