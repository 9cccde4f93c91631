package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.BasicResponse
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
}
