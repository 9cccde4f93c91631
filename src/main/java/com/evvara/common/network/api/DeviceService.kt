package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.storage.model.DeviceModel
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.network.entity.device.DialModel
import com.evvara.common.network.entity.device.DialStyleModel
import com.evvara.common.network.entity.other.DeviceUpdataModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Device list and dial market endpoints on the main API. Its methods come in with their callers. */
interface DeviceService {
    /** Bluetooth name prefixes of the watches the app supports. */
    @GET("device/bluetoothNames")
    suspend fun getBluetoothNameList(): BaseResult<List<String>>

    /** The watches bound to the logged-in account; language is the system language code. */
    @GET("device/auth/userDeviceList")
    suspend fun getUserDeviceList(@Query("language") language: String): BaseResult<List<DeviceModel>>

    /** The dial market's seven sections. */
    @GET("dial/market")
    suspend fun getDialMarketList(): BaseResult<BasicResponse.DialMarketList>

    /** One page of a dial category (codes as in the market: hot 7, new 8, rank 9, ...). */
    @GET("dial/type")
    suspend fun getDialTypeList(@Query("type") type: String, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResult<List<DialModel>>

    /** One dial, with isStep 1 when it is on the watch at mac. */
    @GET("dial/auth/desc")
    suspend fun getDialDesc(@Query("id") id: String, @Query("mac") mac: String): BaseResult<DialModel>

    /** Dials the user has installed. */
    @GET("dial/auth/downloadList")
    suspend fun getDownloadList(): BaseResult<List<DialModel>>

    /** Dials the user has bought or redeemed. */
    @GET("dial/auth/buyList")
    suspend fun getBuyList(): BaseResult<List<DialModel>>

    /** Styles of the custom dial for this watch model. */
    @GET("dial/customize")
    fun getCustomizeDialList(@Query("bandVersionCode") bandVersionCode: String, @Query("bluetoothName") bluetoothName: String,
                             @Query("mac") mac: String): Observable<BaseResult<List<DialStyleModel>>>

    /** Reports a dial installed on the watch. */
    @POST("dial/auth/install")
    fun installDial(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<String>>

    /** Newer firmware for the watch described by body (mac, bluetoothName, bandVersionCode, otaVersionCode, isOta). */
    @POST("sys/v2/firmware/update")
    fun getDeviceUpdate(@Body body: Map<String, @JvmSuppressWildcards Any>, @Query("locale") locale: String): Observable<BaseResult<DeviceUpdataModel>>
}
