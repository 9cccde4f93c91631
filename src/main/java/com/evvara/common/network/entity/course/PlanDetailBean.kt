package com.evvara.common.network.entity.course

/** One week (weekNum, 1 = the plan's first) of the training plan with its day items and the reminder time. */
class PlanDetailBean(
    val weekNum: Int = 0,
    val remindTime: String = "",
    val contentList: List<PlanDetailContentBean> = emptyList()
)
