package com.evvara.commponent.module.device.work;

import com.evvara.common.storage.DeviceDao;
import com.evvara.common.storage.model.DeviceInfoModel;
import com.evvara.common.temp.model.ClockModel;
import com.evvara.commponent.ServiceManager;
import com.evvara.commponent.module.ble.BleOrderManager;
import com.evvara.module.device.work.weather.WeatherManager;

import java.util.ArrayList;
import java.util.List;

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

    /** Writes the whole alarm list to the connected watch. */
    public static void setClock(List<ClockModel> clocks) {
        List<int[]> list = new ArrayList<>();
        for (ClockModel c : clocks) {
            list.add(new int[]{c.getHour(), c.getMinute(), c.weekMask(), c.isOpen() ? 1 : 0});
        }
        ServiceManager.getDeviceService().sendData(BleOrderManager.getWatchService().setAlarmClock(list));
    }
}
