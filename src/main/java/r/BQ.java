/*
 * Forwards posted notifications to the connected watch as "title:text" alerts.
 * onNotificationPosted is a chain of early returns. It drops cleared, ongoing or
 * title-less/text-less notifications, requires a connected device with its master switch on, and
 * drops repeats from the last 3 s. It sends this app's own notifications at once. Other packages
 * are dropped if they are the default SMS app, if no current device is stored, or if their toggle
 * is off. The rest are sent with a per-package id run through msgIdConvert, and any exception
 * skips the notification.
 */
package r;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvara.common.log.LogUtils;
import com.evvara.common.storage.CacheManager;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.DeviceSettingDao;
import com.evvara.common.storage.model.AppMessageModel;
import com.evvara.common.storage.model.DeviceSettingModel;
import com.evvara.common.utils.IOUtils;
import com.evvara.commonui.utils.CommonUtil;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.hh.hts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BQ extends NotificationListenerService {

    /**
     * Set true in onCreate and false in onDestroy, so other code can read whether the listener is
     * currently alive.
     */
    public static boolean isCreate = false;
    public static String TAG = "BQ";
    /**
     * Resolved lazily on the first notification that reaches the SMS check, then kept for the
     * service's lifetime.
     */
    private String smsPackageName = "";
    private final List<String> otherPackageName = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i(TAG, "onCreate");
        isCreate = true;
        initOtherPackage();
    }

    @Override
    public void onListenerConnected() {
        LogUtils.i(TAG, "onListenerConnected");

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            Notification notification = sbn.getNotification();
            String packageName = sbn.getPackageName();
            Bundle extras = notification.extras;
            String title = "";
            String text = "";
            if (extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
                title = extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            }
            if (null != extras.getCharSequence(Notification.EXTRA_TEXT)) {
                text = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            }

            // Notifications carrying a true "isClear" extra, and ongoing ones, are dropped before
            // any other check.
            if (extras.getBoolean("isClear", false) || sbn.isOngoing()) {
                return;
            }

            LogUtils.i(TAG, "onNotificationPosted 包名:" + packageName);
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                LogUtils.i(TAG, "title or text 没数据 - 不发");
                return;
            }
            // Settings are keyed by the current device MAC; the same model feeds both the
            // master-switch check and the per-app check below.
            DeviceSettingModel model = DeviceSettingDao.getDeviceSettingModel(ServiceManager.getDeviceService().getCurrentDeviceMac());

            if (!isSettingOpen(model)) {
                LogUtils.i(TAG, "isSettingOpen = false - 不发");
                return;
            }

            String contactMessage = title + ":" + text;
            if (checkRepeat(contactMessage)) {
                LogUtils.i(TAG, "checkRepeat :验签失败 - 不发");
                return;
            }

            // This app's own notifications skip the SMS, current-device, per-app and id-map checks
            // and are sent with id 34.
            if (getPackageName().equals(packageName)) {
                ServiceManager.getDeviceService().sendData(
                        BleOrderManager.getWatchService().setSmartWarnCarryContent(34, 2, contactMessage)
                );
                return;
            }

            // Resolving an ACTION_SENDTO intent for an smsto: URI yields the default messaging
            // app; when nothing resolves, a fixed package name is used.
            if (TextUtils.isEmpty(smsPackageName)) {
                Uri smsToUri = Uri.parse("smsto:10086");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
                if (null != resolveInfo) {
                    smsPackageName = resolveInfo.activityInfo.packageName;
                    LogUtils.i(TAG, "隐式包名 = " + smsPackageName);
                } else {
                    smsPackageName = "com.android.mms";
                    LogUtils.i(TAG, "固定包名 = " + smsPackageName);
                }
            }

            //短信走另一个广播接收器发送
            if (!TextUtils.isEmpty(smsPackageName) && packageName.equals(smsPackageName)) {
                LogUtils.i(TAG, "短信 监听 - 不发");
                return;
            }
            if (DeviceDao.getCurrentDevice() == null) {
                LogUtils.w(TAG, "onNotificationPosted currentDevice is null");
                return;
            }
            if (!isOpen(packageName, model)) {
                LogUtils.i(TAG, "isOpen 没有打开 - 不发");
                return;
            }

            Map<String, Integer> map = DeviceDao.getAppNoticeMap(model.getMac());
            LogUtils.i(TAG, "otherPackageName： " + new Gson().toJson(otherPackageName));
            LogUtils.i(TAG, "map： " + new Gson().toJson(map));

            // Packages with no entry in the device's app-notice map are not sent; a mapped id goes
            // through msgIdConvert first.
            if (map.containsKey(packageName)) {
                Integer msgId = map.get(packageName);
                int newId = msgIdConvert(msgId);
                ServiceManager.getDeviceService().sendData(
                        BleOrderManager.getWatchService().setSmartWarnCarryContent(newId, 2, contactMessage)
                );
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "读取通知消息错误：" + e.getMessage());
        }
    }


    /**
     * 消息 Id 转换
     */
    private static int msgIdConvert(int msgId) {
        // Swaps 29 and 30 and maps 25 to 26; any other id, 26 included, is returned unchanged, so
        // 25 and 26 both end as 26.
        switch (msgId) {
            case 29:
                msgId = 30;
                break;
            case 25:
                msgId = 26;
                break;
            case 30:
                msgId = 29;
                break;
        }
        return msgId;
    }

    private Map<String, Long> mMap = null;

    private boolean checkRepeat(String message) {
        // Messages are keyed by the MD5 of "title:text", and a key seen within 3000 ms is a repeat
        // whose time is refreshed. So a message sent at 0 is dropped at 2000 and at 4500 (2500
        // after 2000), then sent again at 8000 (3500 after 4500).
        String key = CommonUtil.md5(message);
        long currentLongTime = System.currentTimeMillis();
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        //查看是否含有这个key,含有判断时间，含有key,且时间在3秒之内的就是重复的
        if (mMap.containsKey(key)) {
            Long aLong = mMap.get(key);
            // A key mapped to null is stored with the current time and treated as new.
            if (aLong == null) {
                mMap.put(key, currentLongTime);
            } else {
                if ((currentLongTime - aLong) <= 3000) {
                    mMap.put(key, currentLongTime);
                    return true;//重复
                }
            }
        }
        mMap.put(key, currentLongTime);
        return false;
    }

    private boolean isSettingOpen(DeviceSettingModel model) {
        // Same connection, settings and master-switch checks as the SMS receiver's isOpen, without
        // the per-app lookup.
        if (!ServiceManager.getDeviceService().isConnected()) {
            LogUtils.e(TAG, "没连接设备");
            return false;
        }

        if (null == model) {
            LogUtils.e(TAG, "没发现设置信息");
            return false;
        }
        if (!model.isNoticeControl()) {
            LogUtils.e(TAG, "没有打开总开关");
            return false;
        }
        return true;
    }

    private boolean isOpen(String pgName, DeviceSettingModel model) {
        try {
            AppMessageModel current = null;
            AppMessageModel other = null;
            boolean isOpen = true;
            Gson gson = new Gson();
            ArrayList<AppMessageModel> list = gson.fromJson(model.getNoticeJson(), new TypeToken<ArrayList<AppMessageModel>>() {
            }.getType());
            // The loop does not break, so a package listed twice takes its last entry. An "Other"
            // entry decides only for packages without their own entry, and with neither the result
            // is true.
            for (AppMessageModel itemModel : list) {
                String itemPgName = itemModel.getPackageName();
                if (itemPgName.equals(pgName)) {
                    isOpen = itemModel.isOpen();
                    current = itemModel;
                }
                if (itemPgName.equals("Other")) {
                    other = itemModel;
                }
            }

            if (current == null && other != null) {
                isOpen = other.isOpen();
            }
            if (!isOpen) {
                LogUtils.e(TAG, "没打开通知:" + pgName);
            }
            return isOpen;
        } catch (Exception e) {
            LogUtils.e(TAG, "消息通知异常：" + e.getMessage());
        }
        // Unlike the SMS receiver, a parse failure here, a null notice JSON included, lets the
        // notification through.
        return true;
    }


    private void initOtherPackage() {
        // A cached list under this key takes precedence, and the raw resource is read only when
        // the cache is empty. The parsed names are appended to this instance's list.
        String fileJson = CacheManager.INSTANCE.getString("notify_other_package_name_list");
        if (TextUtils.isEmpty(fileJson)) {
            fileJson = IOUtils.streamToString(getResources().openRawResource(R.raw.other_package_name));
        }
        Gson gson = new Gson();
        List<String> list = gson.fromJson(fileJson, new TypeToken<List<String>>() {
        }.getType());
        otherPackageName.addAll(list);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
        isCreate = false;
    }


}
