/*
 * Describes the account and membership endpoints as Retrofit calls: profile read and update,
 * feedback history, the personal QR code, member info, kinds and agreement, grade, points, orders,
 * VIP purchase and the payment callback. Several requests are declared twice with the same verb
 * and path, once returning an RxJava Observable and once as a suspend function. Callers can pick
 * either style and send the same request. The untyped Map bodies are serialized by the converter
 * the Retrofit instance is built with.
 */
package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.network.entity.QrCodeModel
import com.evvara.common.network.entity.other.IntegralListModel
import com.evvara.common.network.entity.other.MyOrderModel
import com.evvara.common.network.entity.user.GradeModel
import com.evvara.common.network.entity.user.SaveBatchIntegralRecordModel
import com.evvara.common.network.entity.user.UserIntegralInfo
import com.evvara.common.network.entity.user.VipPayModel
import com.evvara.common.network.entity.user.VipPriceModel
import com.evvara.common.storage.model.UserModel

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation, and relative paths resolve against its base URL. A
 * suspend method that gets a non-2xx status throws HttpException, while an Observable method
 * reports it through onError.
 */
interface UserService {
    /***获取个人信息***/
    @GET("user/auth/personal/allInfo")
    fun getUserInfoRx(@Query("timestamp") timestamp: String): Observable<BaseResult<UserModel>>

    /**
     * Coroutine twin of getUserInfoRx; the timestamp string is sent unchanged as the timestamp
     * query.
     */
    @GET("user/auth/personal/allInfo")
    suspend fun getUserInfo(@Query("timestamp") timestamp: String): BaseResult<UserModel>

    /**
     * 更新个人信息
     */
    @POST("user/v2/auth/personal/userAllInfoUpdate")
    suspend fun userAllInfoUpdate(@Body body: RequestBody): BaseResult<String>


    /***获取反馈记录***/
    @GET("user/auth/feedback/history")
    suspend fun getHistoryFeedback(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): BaseResult<List<BasicResponse.FeedBackRecord>>

    /**获取个人二维码**/
    @GET("user/auth/qrcode")
    suspend fun userQrCode(): BaseResult<QrCodeModel>

    /**获取个人会员中心信息**/
    @POST("vip/members/getMembersUserInfo")
    fun getMembersUserInfoRx(@Body body: BasicRequest.MembersUserInfo): Observable<BaseResult<UserModel>>

    /**获取个人会员中心信息**/
    @POST("vip/members/getMembersUserInfo")
    suspend fun getMembersUserInfo(@Body body: BasicRequest.MembersUserInfo): BaseResult<UserModel>

    /****获取会员种类列表**/
    @POST("vip/members/getMemberskindList")
    suspend fun getMembersKindList(@Body body: BasicRequest.MembersUserInfo): BaseResult<List<VipPriceModel>>

    /****获取会员协议***/
    @POST("vip/members/getMemberAgreement")
    suspend fun getMemberAgreement(@Body body: BasicRequest.MembersUserInfo): BaseResult<String>

    /***获取会员等级信息***/
    @GET("user/auth/grade/getgradeInfo/{type}")
    fun getGrade(@Path("type") type: Int): Observable<BaseResult<GradeModel>>

    /**
     * Suspend twin of getGrade; the type fills the path, so getGrade2(3) requests
     * user/auth/grade/getgradeInfo/3.
     */
    @GET("user/auth/grade/getgradeInfo/{type}")
    suspend fun getGrade2(@Path("type") type: Int): BaseResult<GradeModel>

    /***获取积分列表**/
    @POST("vip/integral/getIntegralList")
    fun getIntegralList(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<IntegralListModel>>

    /**用户订单列表**/
    @POST("vip/members/getUserOrderList")
    suspend fun getUserOrderList(@Body body: BasicRequest.UserOrder): BaseResult<BasicResponse.UserOrderPageVO>


    /****获取积分协议**/
    @POST("vip/integral/getIntegralAgreement")
    fun getIntegralAgreement(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<String>>

    /***签到***/
    @POST("vip/integral/integralSgin")
    fun integralSgin(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<Int>>


    /***获取用户积分信息***/
    @POST("vip/integral/getUserIntegralInfo")
    fun getUserIntegralInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<UserIntegralInfo>>


    /**
     * Takes no arguments and parses the reply into BasicResponse.YoutubeListResponse.
     */
    @GET("advertising/getAdvertisingYoutubeStr")
    fun getYoutubeList(): Observable<BaseResult<BasicResponse.YoutubeListResponse>>

    /**
     * Sends all records in one request as an array body; the reply's data is left untyped as Any,
     * so callers get no typed payload.
     */
    @POST("vip/integral/saveBatchIntegralRecord")
    fun saveBatchIntegralRecord(@Body body: List<SaveBatchIntegralRecordModel>): Observable<BaseResult<Any>>

    /**
     * Posts one UserOrderDetail and parses the reply into a single MyOrderModel, not a list.
     */
    @POST("vip/members/getUserOrderDesc")
    suspend fun getOrderDetailsList(@Body body: BasicRequest.UserOrderDetail): BaseResult<MyOrderModel>

    /**
     * The order fields come as a free Map, so nothing checks their names or types before sending;
     * the reply is parsed as VipPayModel.
     */
    @POST("vip/members/order")
    suspend fun openVip(@Body body: Map<String, Any>): BaseResult<VipPayModel>

    /**
     * Same payment callback as membersPayedSync, returned as an Observable whose reply is parsed
     * as UserModel.
     */
    @POST("vip/members/callback/payed")
    fun membersPayed(@Body body: Map<String, Any>): Observable<BaseResult<UserModel>>

    /**
     * Suspend form of membersPayed with the same map body and UserModel reply.
     */
    @POST("vip/members/callback/payed")
    suspend fun membersPayedSync(@Body body: Map<String, Any>): BaseResult<UserModel>
}
