package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.schedule.ScheduleModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Calendar schedule endpoints (Host.getSchedule()). */
interface ScheduleService {
    /** The user's schedule items that overlap startTime..endTime (seconds). */
    @GET("schedule/auth/list")
    fun getScheduleList(@Query("startTime") startTime: Long, @Query("endTime") endTime: Long): Observable<BaseResult<List<ScheduleModel>>>
}
