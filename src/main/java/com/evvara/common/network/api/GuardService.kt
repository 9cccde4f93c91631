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
}
