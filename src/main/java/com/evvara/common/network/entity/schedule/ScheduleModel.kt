package com.evvara.common.network.entity.schedule

/** One calendar schedule item: times in seconds, invented times override the stored ones; source 2 = synced. */
data class ScheduleModel(
    val title: String? = null,
    val allDay: Int = 0,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val startInventedTime: Long? = null,
    val endInventedTime: Long? = null,
    val isHoliday: Boolean? = null,
    val source: Int = 0,
)
