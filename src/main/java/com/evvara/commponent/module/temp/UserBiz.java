/*
 * Static user helpers: logout wipes the locally stored user, device, task, warning and cache data
 * and drops the watch connection; canSignStatus decides from the user's last app time whether a
 * sign-in is allowed today.
 */
package com.evvara.commponent.module.temp;

import com.evvara.common.PreferencesUtils;
import com.evvara.common.storage.AppConfigManager;
import com.evvara.common.storage.CacheManager;
import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.HealthWarningDao;
import com.evvara.common.storage.HomeCardManager;
import com.evvara.common.storage.HttpCacheManager;
import com.evvara.common.storage.IntegralTaskDao;
import com.evvara.common.storage.MenstrualManager;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.common.utils.DateUtil;
import com.evvara.commponent.ServiceManager;

/**
 * desc   : 用户业务
 */
public class UserBiz {

    //退出登录
    public static void logout() {
        HomeCardManager.getInstance().clear();
        AppConfigManager.removeConfig();
        UserDao.removeUser();
        // Scanning stops before the disconnect, and the device records and last MAC are removed
        // after it.
        ServiceManager.getDeviceService().stopScanDevice();
        ServiceManager.getDeviceService().disconnectDevice();
        DeviceDao.removeAllDevice();
        HttpCacheManager.removeAll();
        IntegralTaskDao.removeAll();
        HealthWarningDao.removeHealthWarning();
        DeviceDao.clearLastMac();
        PreferencesUtils.remove("user_level_time_str");
        PreferencesUtils.remove("user_vip_time_str");
        CacheManager.INSTANCE.remove("TASK_QUERY_TIME");
        CacheManager.INSTANCE.remove("TASK_REFRESH_TIME");
        MenstrualManager.clear();
    }

    //判断能否签到(true可以签到，false，不能签到)
    public static boolean canSignStatus(UserModel user) {
        // A missing user or an app time of 0 counts as never signed in, so signing in is allowed.
        if (user == null) {
            return true;
        }
        if (user.getAppTime() == 0) {
            return true;
        }
        String nowTime = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM-dd");
        // The app time is in seconds, so it is scaled to milliseconds; signing in at 08:00 and
        // checking at 23:00 on the same date gives equal strings and returns false.
        String lastSingTime = DateUtil.toString(user.getAppTime() * 1000L, "yyyy-MM-dd");
        return !lastSingTime.equals(nowTime);
    }

}
