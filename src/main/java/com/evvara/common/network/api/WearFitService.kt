/*
 * Describes the device, sport, ranking, payment, advertising and content endpoints as Retrofit
 * calls. These include firmware checks, step and bracelet uploads, sport records, QR login, pay
 * orders, weather, license activation and file storage. Three return styles are mixed: a
 * retrofit2.Call runs only when the caller executes or enqueues it and can run once, an RxJava
 * Observable sends when subscribed, and a suspend method returns the parsed body inside a
 * coroutine. Every Call-style method here parses into a BasicResponse type without the BaseResult
 * wrapper, and so does activateLicense.
 */
package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.AdModel
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.network.entity.MovementModel
import com.evvara.common.network.entity.RankingModel
import com.evvara.common.network.entity.TrainEntityBean
import com.evvara.common.network.entity.course.CourseShareDetailBean
import com.evvara.common.network.entity.friend.FriendHomeBean
import com.evvara.common.network.entity.health.StepShareBean
import com.evvara.common.network.entity.other.HeathInfoModel
import com.evvara.common.network.entity.other.HomeMenuEntity
import com.evvara.common.network.entity.other.QrCodeInfo
import com.evvara.common.network.entity.other.WeatherAllInfo
import com.evvara.common.network.entity.redemptioncode.AssetsCodeRecords
import com.evvara.common.network.entity.redemptioncode.OperationGuideBean
import com.evvara.common.network.entity.sport.HttpSportModel
import com.evvara.common.network.entity.sport.PostSportModel
import com.evvara.common.network.entity.sport.SportMedalModel
import com.evvara.common.network.entity.sport.SportResultModel
import com.evvara.common.network.entity.sport.SportShareMusicBean
import com.evvara.common.storage.model.AdvEntity

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Several paths are shared by more than one method. movement/auth/integration takes a
 * PostSportModel in uploadSportData and a SaveSportMovementBean in saveMovementData, and
 * movement/auth/batchBraceletDatas is sent both as a Call and as a suspend call. sys/code/download
 * is also declared in SystemService.getDownloadQrCode. A change to one of these server paths has
 * to be made in each declaration.
 */
interface WearFitService {

    /****获取CDK兑换码记录**/
    @GET("cdkey/get/user/records")
    fun getUserRedemptionCode(@Query("pageNo") pageNo: Int,
                              @Query("pageSize") pageSize: Int,
                              @Query("status") status: Int): Observable<BaseResult<AssetsCodeRecords>>


    /****体动及睡眠上传****/
    @POST("movement/auth/batchBraceletDatas")
    fun batchBraceletDatas(@Query("appTime") appTime: String, @Body body: List<HttpSportModel>):Call<BasicResponse.ResultData>

    /**** 查看最新版本固件***/
    @POST("sys/v2/firmware/update")
    fun newUpdateFirmware(@Body body: BasicRequest.NewUpdateFirmware, @Query("locale") locale: String): Call<BasicResponse.DeviceUpdateData>

    /**
     * 保存步数
     * @param body ,请求参数
     * @return BasicResponse
     */
    @POST("ranking/v2/saveStep")
    fun saveStep(@Body body: BasicRequest.SaveStep): Call<BasicResponse.SaveStepData>

    /**
     * Same path and SaveStep body as saveStep, but as a suspend call whose reply is read as
     * BaseResult<Any> rather than SaveStepData.
     */
    @POST("ranking/v2/saveStep")
    suspend fun saveHealthStep(@Body body: BasicRequest.SaveStep): BaseResult<Any>

    /****上传运动数据**/
    @POST("movement/auth/integration")
    fun uploadSportData(@Query("movementType") movementType: Int, @Query("appTime") appTime: Long, @Body body: PostSportModel): Observable<BaseResult<String>>

    /****获取多语言切换短视频接口***/
    @GET("sys/shortVideoControl")
    fun shortVideoControl(@Query("bluetoothName") bluetoothName: String, @Query("code") code: String): Call<BasicResponse.VideoControl>


    /***获取排行榜列表***/
    @GET("ranking/v2/global")
    suspend fun rank(@Query("page") page: String): BaseResult<RankingModel>

    /*** 助力***/
    @PUT("ranking/v2/praise")
    suspend fun rankPraise(@Body body: RequestBody): BaseResult<String>

    /****关系亲友**/
    @GET("relativesFriends/home")
    suspend fun relativesFriends(): BaseResult<FriendHomeBean>

    /**** 绑定支付宝***/
    @POST("api/zfbBind/addBindRecord")
    fun addBindRecord(@Body body: BasicRequest.AddBindRecord): Observable<BaseResult<String>>

    /**** 获取支付宝支付信息**/
    @GET("auth/appPayScreen/getZfbAppPay")
    suspend fun aliAppPaySync(@Query("dialId") dialId: Int): BaseResult<String>

    /**** 获取微信支付信息**/
    @GET("auth/appPayScreen/getWxAppPay")
    suspend fun weChatAppPaySync(@Query("dialId") dialId: Int): BaseResult<String>

    /****获取下载地址**/
    @GET("sys/code/download")
    suspend fun downloadUrl(@Query("locale") locale: String): BaseResult<String>

    /****获取健康资讯**/
    @GET("health/auth/getHeathInfoList")
    suspend fun getHeathInfoList(@Query("infoType") type: String, @Query("locale") language: String): BaseResult<List<HeathInfoModel>>

    /**获取首页菜单栏**/
    @GET("homePage/pageMenu/getMenuBarList")
    suspend fun getMenuBarList(@Query("platform") platform: Int, @Query("versionNumber") versionNumber: Int): BaseResult<List<HomeMenuEntity>>

    /**获取首页广告**/
    @GET("homePage/adv/queryAllOnlineAdvPop")
    suspend fun getAdv(): BaseResult<Map<Int,List<AdvEntity>>>

    /***获取启动页广告***/
    @POST("advertising/app/getAdvertisingList")
    suspend fun loadAdBannerRetrofit(@Body body: BasicRequest.AdData): BaseResult<List<AdModel>>

    /**
     * Same endpoint as loadAdBannerRetrofit, but the body class differs (AdBean here, AdData
     * there), so the fields sent depend on which method is called.
     */
    @POST("advertising/app/getAdvertisingList")
    suspend fun adList(@Body body: BasicRequest.AdBean): BaseResult<List<AdModel>>

    /**
     * Observable form of the QR login post; loginScanQr sends the same ScanCodeLongin body as a
     * suspend call.
     */
    @POST("healthMonitor/home/scanQrcode")
    fun loginQr(@Body body: BasicRequest.ScanCodeLongin): Observable<BaseResult<String>>

    /**
     * Suspend form of loginQr; it throws on network or HTTP failure instead of emitting onError.
     */
    @POST("healthMonitor/home/scanQrcode")
    suspend fun loginScanQr(@Body body: BasicRequest.ScanCodeLongin): BaseResult<String>

    /**上传打点**/
    @POST("appdata/save")
    fun uploadEvent(@Body body: RequestBody): Observable<BaseResult<String>>

    /****获取运动分享图片****/
    @GET("movement/auth/listMovementGallery")
    suspend fun requestStepShareImage(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResult<StepShareBean>


    /** 获取运动分享音乐列表 */
    @GET("movement/auth/listMovementMusic")
    suspend fun getShareMusic(@Query("pageNum")pageNum: Int=0,@Query("pageSize")pageSize: Int=100 ):BaseResult<SportShareMusicBean>

    /** 获取全部天数运动总和 */
    @GET("movement/auth/movementHomeSum")
    suspend fun getSportAllSum(): BaseResult<List<SportMedalModel>>

    /****获取分享单课信息**/
    @GET("movement/auth/geMovementCourseDetails")
    suspend fun geMovementCourseDetails(@Query("id") id: Int): BaseResult<CourseShareDetailBean>

    /****获取帮助列表**/
    @GET("cdkey/list/help")
    suspend fun operationGuideList(@Query("locale") locale: String): BaseResult<List<OperationGuideBean>>

    /**
     * Posts a UserAdd body and reads the reply's data as a String.
     */
    @POST("newUser/add")
    suspend fun newUserAdd(@Body body: BasicRequest.UserAdd): BaseResult<String>

    /**
     * Suspend post of a SyncAppPayOrder body; the reply is parsed into
     * BasicResponse.SyncAppPayOrderData.
     */
    @POST("payOrderSync/syncAppPayOrder")
    suspend fun syncAppPayOrderSync(@Body body: BasicRequest.SyncAppPayOrder): BaseResult<BasicResponse.SyncAppPayOrderData>

    /**
     * Suspend post of a WeikePay body; the reply is parsed into BasicResponse.WeikePayData.
     */
    @POST("payOrder/weiKePay")
    suspend fun weikePaySync(@Body body: BasicRequest.WeikePay): BaseResult<BasicResponse.WeikePayData>

    /**
     * Queries follow parameter order, so getMyPayOrderListSync(1, 2, 20) requests
     * payOrder/getMyPayOrderList?orderType=1&pageNum=2&pageSize=20.
     */
    @GET("payOrder/getMyPayOrderList")
    suspend fun getMyPayOrderListSync(@Query("orderType") orderType: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResult<BasicResponse.MyPayOrderList>


    /**
     * Each map entry is sent as one application/x-www-form-urlencoded field, and Retrofit
     * URL-encodes both keys and values.
     */
    @FormUrlEncoded
    @POST("user/auth/feedback")
    suspend fun feedback(@FieldMap body: Map<String, String>): BaseResult<String>

    /**
     * The order number is URL-encoded into the orderNo query, so characters such as spaces or & do
     * not break the address.
     */
    @GET("payOrder/getPayOrderDetail")
    suspend fun getPayOrderDetailSync(@Query("orderNo") orderNo: String): BaseResult<BasicResponse.MyPayOrderData>

    /**
     * Observable form of the Android pay-order update; syncDialOrder posts the same SyncOrder body
     * as a suspend call.
     */
    @POST("auth/appPayScreen/updateOrderAndroidPay")
    fun syncOrder(@Body body: BasicRequest.SyncOrder): Observable<BaseResult<String>>

    /**
     * Suspend form of syncOrder with the same path and body.
     */
    @POST("auth/appPayScreen/updateOrderAndroidPay")
    suspend fun syncDialOrder(@Body body: BasicRequest.SyncOrder): BaseResult<String>

    /**
     * Latitude and longitude go out as the caller formats them, so weatherAllInfo("31.2", "121.5")
     * requests weather/allInfo?lat=31.2&lon=121.5.
     */
    @GET("weather/allInfo")
    suspend fun weatherAllInfo(@Query("lat")lat:String,@Query("lon")lon:String): BaseResult<WeatherAllInfo>

    /**
     * The url argument takes the place of an annotated path: an absolute URL is used as it is, and
     * a relative one is resolved against the base URL. The type and tag values are appended as
     * query parameters.
     */
    @GET
    fun qrcode(@Url url:String, @Query("type")type:String,@Query("tag")tag:String):Observable<BaseResult<QrCodeInfo>>

    /**
     * Uses the fixed help/exercise path and adds a locale query, but parses into the same
     * QrCodeInfo as qrcode.
     */
    @GET("help/exercise")
    fun getExercise(@Query("type")type:String,@Query("locale")locale:String,@Query("tag")tag:String):Observable<BaseResult<QrCodeInfo>>

    /**
     * A POST whose two filters travel in the query string; no request body is declared.
     */
    @POST("movement/auth/movementList")
    fun movementList(@Query("sportType")sportType:String,@Query("createTime")createTime:String):Observable<BaseResult<List<MovementModel>>>

    /**
     * Suspend form sent to the v2 movementList path with the same sportType and createTime
     * queries.
     */
    @POST("movement/auth/v2/movementList")
    suspend fun movementRecord(@Query("sportType")sportType:String,@Query("createTime")createTime:String):BaseResult<List<MovementModel>>

    /****提交运动数据**/
    @POST("movement/auth/batchBraceletDatas")
    suspend fun uploadDeviceSportData(@Query("appTime") appTime: String, @Body body: List<HttpSportModel>):BaseResult<String>

    /** 获取运动详情 **/
    @POST("movement/auth/movementDesc")
    fun getSportDetail(@QueryMap queryMap: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<SportResultModel>>

    /****兑换CDK**/
    @POST("cdkey")
    fun redemptionCode(@Body body: BasicRequest.ExAssetsCode):Observable<BaseResult<String>>

    /**
     * The reply is parsed straight into BasicResponse.ActivateLicenseData, with no BaseResult
     * wrapper.
     */
    @POST("agentLicense/activateLicense")
    fun activateLicense(@Body body: BasicRequest.ActivateLicense):Observable<BasicResponse.ActivateLicenseData>

    /**** 运动交互***/
    @POST("movement/auth/integration")
    suspend fun saveMovementData(@Query("movementType") movementType: Int, @Query("appTime") appTime: Long, @Body body: TrainEntityBean.SaveSportMovementBean):BaseResult<String>

    /**** 用户积分记录**/
    @POST("vip/integral/getUserIntegralRecordList")
    suspend fun userIntegralRecordList(@Body body: BasicRequest.IntegrationRecord): BaseResult<BasicResponse.IntegrationRecord>

    /** Stores one uploaded file (feedback pictures and logs, avatars); answers its id. */
    @POST("file/upload")
    suspend fun uploadFile(@Query("name") name: String, @Body body: okhttp3.RequestBody): BaseResult<String>

    /** The text of the newest file stored under the name by the user (an object of OssService), else null. */
    @GET("file/download")
    suspend fun downloadFile(@Query("name") name: String): BaseResult<String>
}
