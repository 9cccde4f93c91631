package com.evvara.common.network.entity.course

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One plan item on day (yyyy-MM-dd): type -1 rest, 5 a run or course, 2 a locked item; exerciseType 1/2 runs
 * (picked on the sport page), else a course (courseId); status 1 done.
 */
class PlanDetailContentBean(
    val day: String = "",
    val type: Int = -1,
    val exerciseType: Int = 0,
    val status: Int = 0,
    val courseId: Int = 0,
    val name: String? = null,
    val kcal: Int = 0,
    val min: Int = 0,
    val grade: String? = null,
    val planImg: String? = null
) : MultiItemEntity {
    override val itemType: Int get() = type
}
