package com.evvara.commponent.module.data

/** What HiDataManager.querySportData reads: sport types and a start-time range in epoch seconds (both ends included). */
class SportConfig(val types: List<Int>, val startTime: Long, val endTime: Long) {
    class Builder(private val types: List<Int>, private val start: Long, private val end: Long) {
        fun build() = SportConfig(types, start, end)
    }
}
