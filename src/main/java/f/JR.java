/*
 * Registers a PhoneStateListener for call-state changes and forwards the reported state to the
 * connected watch over BLE. listen must be called to start. The listener is one static instance,
 * and on its first callback it unregisters itself with LISTEN_NONE before handling the state, so
 * each listen call handles a single state change. execCall gates on isOpen, which runs the same
 * connection, settings, master-switch and "Call"-entry checks as BO, and then sends a command for
 * each state.
 */
package f;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.model.AppMessageModel;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.commponent.module.ble.BleWatchService;
import com.evvara.commponent.module.device.DeviceManagerService;

import java.util.ArrayList;
import java.util.List;

import q.BP;

public class JR {
    /**
     * Shared by listen and the callback, so the same object that was registered is the one
     * removed.
     */
    private static final MyPhoneStateListener listener = new MyPhoneStateListener();
    private static final String TAG="JR";

    public static void listen() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null, in which case nothing is registered and only a warning
        // is logged.
        if (telephonyManager == null) {
            LogUtils.w(TAG,"telephonyManager == null");
            return;
        }
        LogUtils.i(TAG,"telephonyManager start");
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 监听电话改变
     */
    public static class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            LogUtils.i(TAG,"电话监听");

            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            // Unregisters before execCall runs, so later state changes are not seen until listen
            // is called again.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            LogUtils.i(TAG,"telephonyManager end");

            execCall(state,incomingNumber);
        }
    }

    /**
     * Returns true only when the device is connected, its settings exist, the master notice switch
     * is on and the first "Call" entry in the notice JSON is open; any exception, including bad or
     * null JSON, returns false.
     */
    private static boolean isOpen(){
        try {
            DeviceManagerService deviceManagerService = ServiceManager.getDeviceService();
            if (!deviceManagerService.isConnected()){
                LogUtils.w(TAG,"没连接设备");
                return false;
            }
            DeviceSettingModel deviceSettingModel = DeviceSettingDao.getDeviceSettingModel(deviceManagerService.getCurrentDeviceMac());
            if (deviceSettingModel==null){
                LogUtils.w(TAG,"没发现设置信息");
                return false;
            }
            if (!deviceSettingModel.isNoticeControl()){
                LogUtils.w(TAG,"没有打开总开关");
                return false;
            }

            Gson gson = new Gson();
            boolean isOpen=false;
            List<AppMessageModel> appMessageModelList = gson.fromJson(
                    deviceSettingModel.getNoticeJson(),
                    new TypeToken<ArrayList<AppMessageModel >>() {
                    }.getType());
            for (AppMessageModel item:appMessageModelList
            ) {
                if (item.getPackageName().equals("Call")){
                    isOpen=item.isOpen();
                    break;
                }
            }
            if (!isOpen){
                LogUtils.w(TAG,"没打开电话通知");
            }
            return isOpen;
        }catch (Exception e){
            LogUtils.e(TAG,"消息通知异常："+e.getMessage());
            return false;
        }
    }

    /**
     * Called from the listener callback after the listener has already been removed.
     */
    private static void execCall(int state,String incomingNumber){
        if (!isOpen()){
            return;
        }
        DeviceManagerService deviceManagerService = ServiceManager.getDeviceService();
        BleWatchService bleWatchService = BleOrderManager.getWatchService();
        // States other than the three CALL_STATE_* values match no case and send nothing.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE://空闲
                LogUtils.i(TAG,"挂断");
                // Idle and off-hook send the identical command.
                deviceManagerService.sendData(bleWatchService.smartWarnNoContent(2, 2));
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://接听
                LogUtils.i(TAG,"接听");
                deviceManagerService.sendData(bleWatchService.smartWarnNoContent(2, 2));
                break;
            case TelephonyManager.CALL_STATE_RINGING://响铃
                String displayName = BP.getDisplayNameByNumber(incomingNumber);
                LogUtils.i(TAG,"响铃:来电号码"+incomingNumber+"  来电姓名"+displayName);
                String name = TextUtils.isEmpty(displayName
                ) ? incomingNumber : displayName;
                // Example: a found name is sent as the name, no name sends the number, and an
                // empty number always sends "".
                incomingNumber = TextUtils.isEmpty(incomingNumber) ? "" : name;
                deviceManagerService.sendData(bleWatchService.setSmartWarnCarryContent(1, 2, incomingNumber));
                break;
        }
    }

}
