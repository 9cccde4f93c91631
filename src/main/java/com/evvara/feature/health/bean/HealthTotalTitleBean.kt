package com.evvara.feature.health.bean

/** One month (start, seconds) in the all-data list; detailList holds its days once loaded. */
class HealthTotalTitleBean(val timeStamp: Long, var detailList: List<HealthTotalContentBean>? = null, var isExpanded: Boolean = false)
