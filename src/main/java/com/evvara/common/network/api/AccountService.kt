package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.storage.model.UserModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Account endpoints on the main API: image captcha, sent codes, changing the phone or password and
 * deleting the account. verityPhone and modifyPhone return the bare envelope, so its error code
 * reaches the caller.
 */
interface AccountService {
    /** A PNG captcha for the phone, or for the session when phone is null (a JSON envelope on failure). */
    @GET("user/captcha")
    suspend fun getCaptcha(@Query("phone") phone: String?): ResponseBody

    /** Sends a code to the e-mail address or phone number. */
    @POST("user/sendCode")
    suspend fun sendCode(@Query("account") account: String): BaseResult<String>

    /** Checks a sent code; type is an SmsCodeEnum type. */
    @POST("user/verifyCode")
    suspend fun verification(@Query("account") account: String, @Query("code") code: String, @Query("type") type: String): BaseResult<String>

    @POST("user/auth/phone/verify")
    suspend fun verityPhone(@Query("phone") phone: String, @Query("captcha") captcha: String, @Query("code") code: String): BasicResponse.ResultData

    @POST("user/auth/phone/modify")
    suspend fun modifyPhone(@Query("phone") phone: String, @Query("newPhone") newPhone: String, @Query("captcha") captcha: String, @Query("code") code: String): BasicResponse.ResultData

    /** Body {"pwd","code"}: the code sent to the user's address. */
    @POST("user/auth/updatePwd")
    suspend fun updatePwd(@Body body: Map<String, String>): BaseResult<String>

    /** Sends the account-deletion code to the logged-in user's e-mail (or phone). */
    @POST("user/auth/logout/sendCode")
    suspend fun logoutSendCode(@Query("captcha") captcha: String): BaseResult<String>

    /** Deletes the logged-in user's account. */
    @POST("user/auth/logout")
    suspend fun logout(@Query("code") code: String): BaseResult<String>

    /** E-mail (or phone) and password: the user with a new session token. */
    @POST("user/login")
    suspend fun login(@Body body: BasicRequest.Login): BaseResult<UserModel>

    /** Another platform's account (found or created): the user with a new session token. */
    @POST("user/platformLogin")
    suspend fun platformlogin(@Body body: BasicRequest.PlatformLogin): BaseResult<UserModel>

    @POST("user/loginWithOneKey")
    suspend fun loginWithOneKey(@Body body: BasicRequest.LoginWithOneKey): BaseResult<UserModel>

    @POST("user/loginWithOneKeyCache")
    suspend fun loginWithOneKeyCache(@Body body: BasicRequest.LoginWithOneKeyCache): BaseResult<UserModel>

    @POST("user/platformBindPhone")
    suspend fun platformBindPhone(@Body body: BasicRequest.PlatformBindPhone): BaseResult<String>

    @POST("user/auth/forceBinding")
    suspend fun forceBinding(@Body body: BasicRequest.ForceBinding): BaseResult<String>

    /** The logged-in user's whole profile (timestamp in seconds). */
    @GET("user/auth/personal/allInfo")
    suspend fun userInfo(@Query("timestamp") timestamp: String): BaseResult<UserModel>

    /** A UserDao.changeUser body: stores the profile fields on the user. */
    @POST("user/v2/auth/personal/userAllInfoUpdate")
    suspend fun updateUser(@Body body: RequestBody): BaseResult<String>

    /** Creates an account (and its session) for an e-mail with its sent code. */
    @POST("user/register2")
    suspend fun register2(@Body body: BasicRequest.Register2): BaseResult<UserModel>

    /** Body {"account","pwd","code"}: a forgotten password reset with the code sent to the account. */
    @POST("user/rePassword")
    suspend fun rePassword(@Body body: Map<String, String>): BaseResult<String>

    /** Body from BasicRequest.setPasswordRequest. */
    @POST("user/setPassword")
    suspend fun setPassword(@Body body: Map<String, String>): BaseResult<String>

    /** The countries and regions an account can belong to. */
    @GET("user/country")
    suspend fun getCountry(): BaseResult<MutableList<BasicResponse.CountryModel>>
}
