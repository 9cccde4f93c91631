package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Family guard and health warning endpoints (main API and Host.getMember()). Its methods come in with their callers. */
interface GuardService {
    /** Sends an abnormal reading to the user's guardians; body type, warnType, warnTime, warnValue. */
    @POST("guard/auth/warning/send")
    fun sendWarning(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<String>>
    /** The guardian alerts I sent, newest pages first, 20 a page. */
    @retrofit2.http.GET("guard/auth/warning/history")
    fun getWarningHistory(@retrofit2.http.Query("page") page: Int): Observable<BaseResult<List<com.evvara.common.network.entity.healthwarning.HealthWaringHistoryBean>>>

    /** How many families the service watches over and how many alerts it sent in all. */
    @retrofit2.http.GET("guard/total")
    fun getTotalGuardCount(): Observable<BaseResult<com.evvara.common.network.entity.healthwarning.GuardTotalCountModel>>

    @POST("guard/auth/open")
    fun openHealthWarning(): Observable<BaseResult<Any>>

    @POST("guard/auth/close")
    fun deleteHealthWarning(): Observable<BaseResult<Any>>

    /** My guardian service: state, alerts used and left, days, emergency contact. */
    @retrofit2.http.GET("guard/auth/info")
    fun getUserGuardInfo(): Observable<BaseResult<com.evvara.common.network.entity.healthwarning.HealthWarningModel>>

    @retrofit2.http.GET("guard/package")
    fun getGuardPackage(): Observable<BaseResult<com.evvara.common.network.entity.healthwarning.GuardianPackagePriceModel>>

    /** Body contactNumber: the phone the alerts go to. */
    @POST("guard/auth/contact")
    fun setContact(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResult<String>>
}
