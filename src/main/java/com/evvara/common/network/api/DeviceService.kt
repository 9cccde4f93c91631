package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import retrofit2.http.GET

/** Device list and dial market endpoints on the main API. Its methods come in with their callers. */
interface DeviceService {
    /** Bluetooth name prefixes of the watches the app supports. */
    @GET("device/bluetoothNames")
    suspend fun getBluetoothNameList(): BaseResult<List<String>>
}
