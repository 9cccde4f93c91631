/*
 * Turns a page of courses into rows with section headers and keeps the last section seen across
 * pages.
 */
package com.evvara.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.course.CourseMainSection

/** Loads a page of courses of one list type, with a section title row before each new section. */
class CourseMainViewModel : BaseViewModel() {
    val courseListData = MutableLiveData<MutableList<CourseMainSection>>()
    /**
     * lastSection survives between pages, so a section that continues onto the next page gets no
     * second header; page 1 resets it.
     */
    private var lastSection: String? = null

    fun getCourseList(type: Int, page: Int) {
        launchOnlyResult({ RetrofitManager.instance.apiWakeTrain().getCourseList(type, page) }, { list ->
            if (page == 1) lastSection = null
            val rows = ArrayList<CourseMainSection>()
            for (course in list) {
                // For example, page 1 with sections A, A, B gives header A, A, A, header B, B, and
                // a page 2 starting with B adds no header. courseListData holds only the current
                // page's rows.
                if (course.sectionName != lastSection) rows.add(CourseMainSection(sectionName = course.sectionName, header = true))
                lastSection = course.sectionName
                rows.add(course)
            }
            courseListData.value = rows
        }, isShowDialog = false, toast = true)
    }
}
