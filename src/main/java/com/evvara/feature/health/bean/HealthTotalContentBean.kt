package com.evvara.feature.health.bean

/** One day (or one record) in the all-data list: its time (seconds), source mac ("" = all), date text and value text. */
class HealthTotalContentBean(val timeStamp: Long, val mac: String, val timeContent: String, val value: String, val valueDesc: String? = null)
