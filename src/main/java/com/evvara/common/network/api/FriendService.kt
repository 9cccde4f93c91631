package com.evvara.common.network.api

import com.evvara.common.network.BaseResult
import com.evvara.common.network.entity.friend.FamilyMemberModel
import com.evvara.common.network.entity.friend.FriendLocationStampBean
import com.evvara.common.network.entity.friend.FriendUserAllDataBean
import com.evvara.common.network.entity.friend.MemberMangerResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Friends and family sharing endpoints. Its methods come in with their callers. */
interface FriendService {
    /** The last location time (s) of each user in the comma list. */
    @GET("location/timestamp")
    fun getFriendLocationTimestamp(@Query("userIds") userIds: String): Observable<BaseResult<FriendLocationStampBean>>

    /** A member's (or, with an empty id, my own) location and health of the day yyyyMMdd. */
    @GET("health/detail")
    fun getFamilyHealthDetailInfo(@Query("dayNo") dayNo: Int, @Query("id") id: String): Observable<BaseResult<FriendUserAllDataBean>>

    /** A user found by ID or phone, with status 0 requested, 1 member, 2 can be added. */
    @GET("member/find")
    fun findUser(@Query("key") key: String): Observable<BaseResult<FamilyMemberModel>>

    @GET("member/manage")
    fun getMemberManage(): Observable<BaseResult<MemberMangerResponse>>

    /** How many member requests wait for my answer. */
    @GET("member/handleNumber")
    fun getHandleNumber(): Observable<BaseResult<Int>>

    /** Body userId, nickname, dataFunctionIds: asks that user to become my member. */
    @POST("member/add")
    fun addMember(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResult<String>>

    /** Body userId, nickname, dataFunctionIds: my name for the member and what they may see of me. */
    @POST("member/edit")
    fun editMember(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResult<String>>

    /** Body userId. */
    @POST("member/delete")
    fun deleteMember(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResult<String>>

    /** Body userId, state 0 agree or 1 refuse: answers that user's request. */
    @POST("member/verify")
    fun verifyMember(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResult<String>>
}
