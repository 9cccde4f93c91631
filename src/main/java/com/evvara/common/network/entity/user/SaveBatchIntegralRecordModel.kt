package com.evvara.common.network.entity.user

/** One completed integral task posted in a batch: the task, its value and count, appTime in seconds. */
class SaveBatchIntegralRecordModel(val taskId: Int, val value: Int, val count: Int, val appTime: Long)
