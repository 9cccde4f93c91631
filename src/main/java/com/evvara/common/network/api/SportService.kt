package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.BasicResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** Sport data endpoints. Its methods come in with their callers. */
interface SportService {
    @GET("music/albums")
    suspend fun musicAlbums(): BaseResult<MutableList<BasicResponse.SportAlbum>>

    @GET("music/album")
    suspend fun musicAlbum(@Query("albumId") albumId: Long): BaseResult<BasicResponse.SportAlbum>
}
