package com.evvara.commponent.module.device.work;

import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.module.device.work.weather.WeatherManager;

/**
 * Watch data pushed as part of a sync.
 */
public class GetDeviceDataBiz {

    /** Pushes the weather when the watch has reported itself and has the weather feature (6). */
    public static void weatherOrder(DeviceInfoModel deviceInfoModel) {
        if (deviceInfoModel != null && DeviceDao.isSupport(6)) {
            WeatherManager.startSend();
        }
    }
}
