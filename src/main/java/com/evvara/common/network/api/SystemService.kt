/*
 * Describes the system endpoints as Retrofit calls: ad control, update check, download QR code,
 * dial info, regulation texts, menstrual forecasts and saving, the push-app list, the
 * forced-logout flag and the switch list. Most replies come wrapped in BaseResult. Suspend methods
 * must be called from a coroutine, while methods returning an RxJava Observable send nothing until
 * they are subscribed.
 */
package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.network.entity.other.AnnualBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Path placeholders bind by name, not by argument order: checkApk(10, 2, 1) sets storeType to 2
 * and sourceType to 1, so it requests sys/getLatestApk/10/1/2. getSwitchesInfo takes its whole
 * address from the url argument and parses the reply straight into AnnualBean, with no BaseResult
 * wrapper.
 */
interface SystemService {

    /***获取设备广告信息***/
    @GET("sys/adsControl")
    suspend fun adsControl(@Query("type") type: String, @Query("appSys") appSys: String): BaseResult<String>

    /***检查更新**/
    @GET("sys/getLatestApk/{version}/{sourceType}/{storeType}")
    suspend fun checkApk(@Path("version") versionCode: Int, @Path("storeType") storeType: Int, @Path("sourceType") sourceType: Int): BaseResult<BasicResponse.UpAppModel>

    /****获取下载地址***/
    @GET("sys/code/download")
    fun getDownloadQrCode(@Query("locale") locale: String): Observable<BaseResult<String>>

    /****获取多功能表盘添加信息***/
    @GET("sys/ternaryInfo")
    fun getTernaryInfo(@Query("code") code: String, @Query("bluetoothName") bluetoothName: String, @Query("version")version:String): Observable<BaseResult<BasicResponse.AlpThreeParams>>

    /****获取隐私政策协议***/
    @GET("sys/regulations")
    fun getRegulations(@Query("code") code: String, @Query("locale") locale: String, @Query("type") type: String): Observable<BaseResult<String>>

    /****获取经期信息**/
    @GET("sys/auth/menstruation/forecasts")
    suspend fun getMenstruation(@Query("queryDate") queryDate: String, @Query("sysTime") sysTime: Int): BaseResult<BasicResponse.MenstrualResult>

    /****获取其他应用推送应用列表***/
    @GET("sys/listAppPush")
    suspend fun getPushOtherList(): BaseResult<List<BasicResponse.OtherPackage>>

    /**** 查询后台强制退出APP标识***/
    @GET("user/checkToken")
    fun getForceUserLogout(): Observable<BaseResult<String>>

    /****查询开关列表**/
    @GET
    suspend fun getSwitchesInfo(@Url url: String): AnnualBean

    /*** 经期保存**/
    @POST("sys/auth/save/menstruation")
    fun menstruation(@Body body: BasicRequest.MenstrualQuery): Observable<BaseResult<String>>


}
