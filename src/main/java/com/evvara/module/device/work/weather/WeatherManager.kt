package com.evvara.module.device.work.weather

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.blankj.utilcode.util.Utils
import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.commponent.ServiceManager
import com.evvara.commponent.module.ble.BleOrderManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Pushes the weather at the phone's last known location to the connected watch.
 */
object WeatherManager {
    private const val TAG = "WeatherManager"

    @JvmStatic
    fun startSend() {
        val service = ServiceManager.getDeviceService()
        val location = lastLocation()
        if (!service.isConnected || location == null) {
            LogUtils.w(TAG, "no watch or no location, weather not sent")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val result = runCatching {
                RetrofitManager.instance.apiWakeWeather().weatherAllInfo(location.latitude.toString(), location.longitude.toString())
            }.getOrNull()
            val info = result?.data
            if (result?.isSuccess != true || info == null) {
                LogUtils.w(TAG, "weather request failed: ${result?.msg}")
                return@launch
            }
            service.sendData(BleOrderManager.getWatchService().sendWeather(info.weatherType, info.temp, info.minTemp, info.maxTemp))
        }
    }

    @SuppressLint("MissingPermission")
    private fun lastLocation(): Location? {
        val manager = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return runCatching {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }.getOrNull()
    }
}
