package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.health.NewsListData
import retrofit2.http.GET
import retrofit2.http.Query

/** Health data, news and report endpoints (Host.getHealthDataUrl(), Host.getHealthReport()). Its methods come in with their callers. */
interface HealthService {
    @GET("news/title")
    suspend fun getNewsTitle(): BaseResult<List<String>>

    @GET("news/list")
    suspend fun getNewList(@Query("channel") channel: String, @Query("page") page: Int): BaseResult<MutableList<NewsListData>>
}
