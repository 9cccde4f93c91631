package com.evvara.common.network.entity.healthwarning

/** One sent abnormal-health alert: hearthType 1 = heart rate, warnType 1 high or 2 low, warnTime in seconds. */
class HealthWaringHistoryBean(val hearthType: Int = 0, val warnType: Int = 0, val warnTime: Long = 0, val warnValue: Int = 0)
