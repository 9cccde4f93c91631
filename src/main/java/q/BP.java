/*
 * Turns an incoming SMS broadcast into a text alert on the connected watch. onReceive first asks
 * isOpen whether forwarding is allowed. That needs a connected device, stored settings for its MAC
 * with the master notice switch on, and an enabled "Messages" entry in the settings' notice JSON.
 * It then decodes the message and swaps the sender number for a contact name when one is found.
 * Finally it sends "sender:body" through the watch command builder.
 */
package q;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.model.AppMessageModel;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;

import f.AppContext;

import java.util.ArrayList;

public class BP extends BroadcastReceiver {

    private final String TAG = "BP";

    /**
     * 手机通讯录里获取联系人
     */
    public static String getDisplayNameByNumber(String numberStr) {
        // The number is looked up through the PhoneLookup filter URI. An empty string is returned
        // when no contact matches, the query gives no cursor, or the lookup throws, and the
        // finally block closes any cursor in each case.
        String name = "";
        Cursor cursor = null;
        try {
            ContentResolver cr = AppContext.getContext().getContentResolver();
            cursor = cr.query(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(numberStr).build(), new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(TAG, "短信来了");
        if (!isOpen()) {
            return;
        }
        Bundle myBundle = intent.getExtras();
        if (myBundle == null) {
            return;
        }
        Object[] pdus = (Object[]) myBundle.get("pdus");
        if (pdus == null || pdus.length == 0) {
            LogUtils.w(TAG, "onReceive pdus is empty");
            return;
        }
        // Only the first PDU is decoded, so for a message delivered in several PDUs the forwarded
        // body is that first part alone.
        SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[0]);
        String address = msg.getDisplayOriginatingAddress();
        String name = getDisplayNameByNumber(address);
        String contactMessage;
        // A known contact gives "name:body"; an unknown sender gives "number:body".
        if (TextUtils.isEmpty(name)) {
            contactMessage = address + ":" + msg.getMessageBody();
        } else {
            contactMessage = name + ":" + msg.getMessageBody();
        }


        LogUtils.e(TAG, "短信 不发了 短信内容 = " + contactMessage);
        ServiceManager.getDeviceService().sendData(
                BleOrderManager.getWatchService().setSmartWarnCarryContent(3,2,contactMessage)
        );


    }

    public boolean isOpen() {
        try {
            if (!ServiceManager.getDeviceService().isConnected()) {
                LogUtils.e(TAG, "没连接设备");
                return false;
            }
            DeviceSettingModel model = DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().getCurrentDeviceMac());
            boolean isOpen = false;
            if (null == model) {
                LogUtils.e(TAG, "没发现设置信息");
                return false;
            }
            if (!model.isNoticeControl()) {
                LogUtils.e(TAG, "没有打开总开关");
                return false;
            }

            Gson gson = new Gson();
            ArrayList<AppMessageModel> list = gson.fromJson(model.getNoticeJson(), new TypeToken<ArrayList<AppMessageModel>>() {
            }.getType());
            // Only the first entry named "Messages" counts, and with no such entry the result
            // stays false. A null or malformed notice JSON throws inside the try, which also ends
            // as false.
            for (AppMessageModel itemModel : list) {
                if (itemModel.getPackageName().equals("Messages")) {
                    isOpen = itemModel.isOpen();
                    break;
                }
            }
            if (!isOpen) {
                LogUtils.e(TAG, "没打开短信通知");
            }
            return isOpen;
        } catch (Exception e) {
            LogUtils.e(TAG, "消息通知异常：" + e.getMessage());
        }
        return false;
    }

}
