package com.evvara.common.network.entity.user

/**
 * One integral record: the task, its score (negative when spent) and appTime in seconds.
 */
class UserIntegralRecordModel {
    var taskName: String = ""
    var taskScore: Int = 0
    var appTime: Long = 0
}
