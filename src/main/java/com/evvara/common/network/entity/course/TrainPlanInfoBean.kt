package com.evvara.common.network.entity.course

/** The current plan's week days (1 = first day of the week) for runs and for exercise courses. */
class TrainPlanInfoBean(val runningList: List<Int> = emptyList(), val courseList: List<Int> = emptyList())
