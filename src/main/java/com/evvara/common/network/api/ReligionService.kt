package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.qibla.ReligionKoranList
import retrofit2.http.GET
import retrofit2.http.Query

/** Koran and prayer endpoints (Host.getHealthDataUrl()). Its methods come in with their callers. */
interface ReligionService {
    @GET("religion/koran/content")
    suspend fun koranContent(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("suraId") suraId: Int): BaseResult<ReligionKoranList>

    @GET("religion/koran/share")
    suspend fun shareKoran(@Query("suraId") suraId: Int): BaseResult<String>
}
