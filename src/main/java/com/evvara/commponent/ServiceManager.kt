/*
 * Looks up the device, H5 and OTA services through ARouter on every call. The pay service is
 * instead a local PayServiceImpl, built once on first use and then reused.
 */
package com.evvara.commponent

import com.alibaba.android.arouter.launcher.ARouter
import com.evvara.commponent.module.device.DeviceManagerService
import com.evvara.commponent.module.device.DeviceOtaService
import com.evvara.commponent.module.h5.H5Service
import com.evvara.commponent.module.pay.PayService
import com.evvara.module.pay.PayServiceImpl

/**
 * Finds the module services that ARouter's provider tables register.
 */
object ServiceManager {
    @JvmStatic
    fun getDeviceService(): DeviceManagerService = ARouter.getInstance().navigation(DeviceManagerService::class.java)

    @JvmStatic
    fun getH5Service(): H5Service = ARouter.getInstance().navigation(H5Service::class.java)

    @JvmStatic
    fun getOtaService(): DeviceOtaService = ARouter.getInstance().navigation(DeviceOtaService::class.java)

    /**
     * Java reads this as deviceService(). Every read does a fresh ARouter lookup through
     * getDeviceService.
     */
    val deviceService: DeviceManagerService
        @JvmName("deviceService") get() = getDeviceService()

    /**
     * Kotlin's lazy default is synchronized, so concurrent first calls still create only one
     * PayServiceImpl.
     */
    private val pay: PayService by lazy { PayServiceImpl() }

    @JvmStatic
    fun getPayService(): PayService = pay
}
