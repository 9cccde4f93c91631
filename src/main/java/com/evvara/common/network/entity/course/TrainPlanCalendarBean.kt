package com.evvara.common.network.entity.course

/**
 * One cell of the plan form: type 0 week-day title, 1 a day that can't be picked, 2 selected, 3 selectable;
 * kind 0 calendar, 1 run day, 2 exercise day; timeStamp the day (ms) for calendar cells.
 */
class TrainPlanCalendarBean(var type: Int, val text: String, val kind: Int, val timeStamp: Long)
