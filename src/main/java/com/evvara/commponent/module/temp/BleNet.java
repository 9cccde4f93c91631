package com.evvara.commponent.module.temp;

import com.evvara.common.network.BaseObserver;
import com.evvara.common.network.NetworkScheduler;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.network.entity.device.DialStyleModel;
import com.evvara.common.network.entity.other.DeviceUpdataModel;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.storage.model.DeviceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Watch-related requests made outside view models: firmware updates, custom dial styles and dial install reports.
 */
public class BleNet {

    /** Told the newer firmware for a watch, or why there is none (code 10008: none for this version). */
    public interface OnGetDeviceUpdataCallBack {
        void onFail(int code, String errMsg);

        void onSuccess(DeviceUpdataModel model);
    }

    /** Asks for newer firmware than the watch runs; isOta asks for the package of a watch left in OTA mode. */
    public void getDeviceUpdate(DeviceInfoModel info, boolean isOta, OnGetDeviceUpdataCallBack callBack) {
        DeviceModel device = DeviceDao.getDevice(info.getMac());
        Map<String, Object> body = new HashMap<>();
        body.put("mac", info.getMac());
        body.put("bluetoothName", device == null ? "" : device.getBluetoothName());
        body.put("bandVersionCode", info.getBandVersionCode());
        body.put("otaVersionCode", String.valueOf(info.getOtaVersionCode()));
        body.put("isOta", isOta);
        RetrofitManager.Companion.getInstance().apiDevice().getDeviceUpdate(body, Locale.getDefault().toString())
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(new BaseObserver<DeviceUpdataModel>() {
                    @Override
                    public void onSuccess(DeviceUpdataModel model) {
                        callBack.onSuccess(model);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callBack.onFail(code, msg);
                    }
                });
    }

    public void getCustomizeDialList(String bandVersionCode, String bluetoothName, String mac, BaseObserver<List<DialStyleModel>> observer) {
        RetrofitManager.Companion.getInstance().apiDevice().getCustomizeDialList(bandVersionCode, bluetoothName, mac)
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(observer);
    }

    /** Tells the server a dial went onto the watch at mac (counts downloads, fills "my dials"). */
    public static void installDial(int type, int dialId, int equipmentId, String mac, double price, int sourceType) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("dialId", dialId);
        body.put("equipmentId", equipmentId);
        body.put("mac", mac);
        body.put("price", price);
        body.put("sourceType", sourceType);
        RetrofitManager.Companion.getInstance().apiDevice().installDial(body)
                .compose(NetworkScheduler.INSTANCE.compose()).subscribe(new BaseObserver<String>() {
                });
    }
}
