/*
 * Each call goes through launchOnlyResult against the course training API and posts its result to
 * its own LiveData. Like and praise post the requested state rather than a value from the server.
 */
package com.evvara.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.course.CourseCommentPage
import com.evvara.common.network.entity.course.CourseDetailBean

/** A course's details and comments; sends comments, comment likes and the course praise. */
class CourseCommentListViewModel : BaseViewModel() {
    val courseDetailsData = MutableLiveData<CourseDetailBean>()
    val courseCommonLiveData = MutableLiveData<CourseCommentPage>()
    val sendCommentData = MutableLiveData<String>()
    val likeData = MutableLiveData<Boolean>()
    val praiseResult = MutableLiveData<Boolean>()
    /**
     * The API is fetched from RetrofitManager each time it is read.
     */
    private val api get() = RetrofitManager.instance.apiWakeTrain()

    fun getCourseDetails(id: Int) = launchOnlyResult({ api.getCourseDetails(id) }, { courseDetailsData.value = it }, toast = true)

    /**
     * Comment pages load without the loading dialog.
     */
    fun getCommonList(id: Int, page: Int) =
        launchOnlyResult({ api.getCommonList(id, page) }, { courseCommonLiveData.value = it }, isShowDialog = false)

    fun sendComment(id: Int, text: String) {
        // Blank text sends nothing, and other text is sent trimmed, so "  hi " goes out as "hi".
        if (text.isBlank()) return
        launchOnlyResult({ api.sendComment(id, text.trim()) }, { sendCommentData.value = it }, toast = true)
    }

    /**
     * likeData receives on only after the request succeeds.
     */
    fun like(commentId: Int, on: Boolean) = launchOnlyResult({ api.like(commentId, on) }, { likeData.value = on }, toast = true)

    fun praise(courseId: Int, on: Boolean) = launchOnlyResult({ api.praise(courseId, on) }, { praiseResult.value = on }, toast = true)
}
