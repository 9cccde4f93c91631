/*
 * Broadcast receiver for phone-state changes that forwards call events to a connected watch over
 * BLE. onReceive reads the state and the incoming number from the intent and passes them to
 * execCall, which first asks isOpen whether forwarding is allowed. isOpen checks the device
 * connection, the stored settings for the current device's MAC, a master notice switch, and a
 * "Call" entry in the notice JSON. Ringing sends the caller's name or number, while idle and
 * off-hook both send the same no-content command.
 */
package f;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

/**
 * @Description 电话监听广播
 */
public class BO extends BroadcastReceiver {
    private static final String TAG="BO";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Holds one of the TelephonyManager EXTRA_STATE_* strings, or null if the extra is absent,
        // which execCall handles by returning.
        String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        LogUtils.i(TAG, "进来了电话监听广播: "+callState);
        // May be null or empty, in which case the ringing branch sends an empty string.
        String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        execCall(callState,phoneNumber);
    }

    private static void execCall(String callState,String phoneNumber){
        if (callState==null){
            LogUtils.i(TAG,"execCall state is null");
            return;
        }
        if (!isOpen()){
            return;
        }
        DeviceManagerService deviceManagerService = ServiceManager.getDeviceService();
        BleWatchService bleWatchService = BleOrderManager.getWatchService();
        if( TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(callState) ){	//如果是响铃状态;
            String displayName = BP.getDisplayNameByNumber(phoneNumber);
            LogUtils.i(TAG,"响铃:来电号码"+phoneNumber+"  来电姓名"+displayName);
            String name = TextUtils.isEmpty(displayName
            ) ? phoneNumber : displayName;
            // Example: a name "Alice" found for the number sends "Alice"; no name sends the number
            // itself; an empty number sends "" even if a name was found.
            phoneNumber = TextUtils.isEmpty(phoneNumber) ? "" : name;
            deviceManagerService.sendData(bleWatchService.setSmartWarnCarryContent(1, 2, phoneNumber));
        }else if( TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(callState) ){//挂断;
            LogUtils.i(TAG,"挂断");
            // Hang-up and answer send the identical command, so the watch cannot tell them apart.
            deviceManagerService.sendData(bleWatchService.smartWarnNoContent(2, 2));
        }else if( TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(callState) ){//接听或者通话;
            LogUtils.i(TAG,"接听");
            deviceManagerService.sendData(bleWatchService.smartWarnNoContent(2, 2));
        }
    }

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
            // Any failure from here on, including null or malformed JSON, reaches the catch and
            // yields false.
            List<AppMessageModel> appMessageModelList = gson.fromJson(
                    deviceSettingModel.getNoticeJson(),
                    new TypeToken<ArrayList<AppMessageModel >>() {
                    }.getType());
            // Only the first entry whose package name is "Call" decides the result; if there is
            // none, forwarding stays off.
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

}
