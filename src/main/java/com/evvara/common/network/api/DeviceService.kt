package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.storage.model.DeviceModel
import retrofit2.http.GET
import retrofit2.http.Query

/** Device list and dial market endpoints on the main API. Its methods come in with their callers. */
interface DeviceService {
    /** Bluetooth name prefixes of the watches the app supports. */
    @GET("device/bluetoothNames")
    suspend fun getBluetoothNameList(): BaseResult<List<String>>

    /** The watches bound to the logged-in account; language is the system language code. */
    @GET("device/auth/userDeviceList")
    suspend fun getUserDeviceList(@Query("language") language: String): BaseResult<List<DeviceModel>>
}
