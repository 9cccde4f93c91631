/*
 * Declares suspend Retrofit calls for courses (paged lists by type, details, comments, comment
 * likes, praise and shares) and for the user's training plan: add, edit, read, weekly detail,
 * reminder time and delete. Every call returns the BaseResult envelope, and the course lists page
 * with a pageNo query rather than the pageNum used elsewhere.
 */
package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.TrainEntityBean
import com.evvara.common.network.entity.course.CourseCommentPage
import com.evvara.common.network.entity.course.CourseDetailBean
import com.evvara.common.network.entity.course.CourseMainSection
import com.evvara.common.network.entity.course.PlanDetailBean
import com.evvara.common.network.entity.course.TrainPlanInfoBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Course and training-plan endpoints (Host.getCourseUrl()). Its methods come in with their callers. */
interface CourseService {
    @GET("course/list")
    suspend fun getCourseList(@Query("type") type: Int, @Query("pageNo") page: Int): BaseResult<List<CourseMainSection>>

    @GET("course/auth/detail")
    suspend fun getCourseDetails(@Query("id") id: Int): BaseResult<CourseDetailBean>

    /**
     * Reads one page of a course's comments as a CourseCommentPage.
     */
    @GET("course/auth/comments")
    suspend fun getCommonList(@Query("courseId") id: Int, @Query("pageNo") page: Int): BaseResult<CourseCommentPage>

    @POST("course/auth/comment")
    suspend fun sendComment(@Query("courseId") id: Int, @Query("content") content: String): BaseResult<String>

    /**
     * Retrofit turns the Boolean into its text, so the query carries like=true or like=false.
     */
    @POST("course/auth/comment/like")
    suspend fun like(@Query("commentId") commentId: Int, @Query("like") like: Boolean): BaseResult<String>

    @POST("course/auth/praise")
    suspend fun praise(@Query("courseId") id: Int, @Query("like") like: Boolean): BaseResult<String>

    @POST("course/auth/share")
    suspend fun share(@Query("courseId") id: Int): BaseResult<String>

    /**
     * Add and edit post the same RequestAddTrainPlanBean body to different paths.
     */
    @POST("plan/auth/add")
    suspend fun addTrainPlan(@Body body: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String>

    @POST("plan/auth/edit")
    suspend fun editTrainPlan(@Body body: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String>

    @GET("plan/auth/info")
    suspend fun requestTrainPlanInfo(): BaseResult<TrainPlanInfoBean>

    /**
     * A null weeks list sends no weeks parameter; otherwise Retrofit repeats the key once per
     * element, e.g. [1, 2] becomes weeks=1&weeks=2.
     */
    @GET("plan/auth/detail")
    suspend fun requestPlanDetailList(@Query("weeks") weeks: List<Int>?): BaseResult<List<PlanDetailBean>>

    @POST("plan/auth/remind")
    suspend fun updateRemindTime(@Query("remindTime") time: String): BaseResult<String>

    @POST("plan/auth/delete")
    suspend fun deletePlanDetail(): BaseResult<String>
}
