package com.evvara.common.network.entity

/**
 * Request bodies of the training plan and course movement calls.
 */
class TrainEntityBean {
    /** A plan from startTime (seconds) with 1-based run and course days and a reminder time. */
    data class RequestAddTrainPlanBean(
        val startTime: Long,
        val runningList: List<Int>,
        val courseList: List<Int>,
        val remindTime: String
    )

    /** A finished course workout: the course, its start (seconds), length in seconds and kcal. */
    data class SaveSportMovementBean(val courseId: Int, val startTime: Long, val duration: Long, val kcal: Double)
}
