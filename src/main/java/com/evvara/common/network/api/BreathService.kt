/*
 * Declares suspend Retrofit calls, each returning the server's BaseResult envelope, for paged
 * track and course lists, single track or course details, favourites, recommendations and
 * play-time or session reports. Callers run them from coroutines; list calls take pageNum and
 * pageSize, and a null categoryId or typeId is left out of the query, so one call serves filtered
 * and unfiltered lists.
 */
package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.BasicResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Breathing training and relaxing music endpoints (Host.getBreath()). */
@JvmSuppressWildcards
interface BreathService {
    /**
     * Lists the user's kept tracks; when categoryId is null no category filter is sent.
     */
    @GET("breath/auth/favorite/list")
    suspend fun favorites(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("categoryId") categoryId: Int?): BaseResult<MutableList<BasicResponse.MusicItemBean>>

    @GET("breath/music/tabs")
    suspend fun musicTabs(@Query("categoryId") categoryId: Int): BaseResult<MutableList<BasicResponse.MusicCollectTabType>>

    /**
     * categoryId and typeId match the fields of a MusicCollectTabType, and each is sent only when
     * it is non-null.
     */
    @GET("breath/music/list")
    suspend fun musicList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("categoryId") categoryId: Int?, @Query("typeId") typeId: Int?): BaseResult<MutableList<BasicResponse.MusicItemBean>>

    @GET("breath/auth/music/info")
    suspend fun musicInfo(@Query("id") id: Long): BaseResult<BasicResponse.MusicInfo>

    @GET("breath/music/recommend")
    suspend fun recommended(@Query("id") id: Long): BaseResult<MutableList<BasicResponse.MusicItemBean>>

    /**
     * The map becomes the JSON body; the returned status gives the track's new favourite state.
     */
    @POST("breath/auth/music/favorite")
    suspend fun userFavorite(@Body body: Map<String, Long>): BaseResult<BasicResponse.UserFavorite>

    @POST("breath/music/playTime")
    suspend fun submitPlayTime(@Body body: Map<String, Long>): BaseResult<String>

    @GET("breath/train/list")
    suspend fun trainList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResult<MutableList<BasicResponse.BreathingTrainBean>>

    @GET("breath/train/detail")
    suspend fun trainDetail(@Query("id") id: Long): BaseResult<BasicResponse.BreathingTrainInfo>

    @GET("breath/sound/list")
    suspend fun soundList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): BaseResult<MutableList<BasicResponse.BackgroundMusicBean>>

    @POST("breath/train/playTime")
    suspend fun submitTrainPlayTime(@Body body: Map<String, Long>): BaseResult<String>

    @POST("breath/auth/train/record")
    suspend fun submitRecord(@Body body: Map<String, Long>): BaseResult<BasicResponse.BreathRecord>
}
