package com.evvara.commponent.module.data

/**
 * What HiDataManager.queryData reads: one record type, a time range in epoch seconds (both ends
 * included), optionally one source MAC, oldest or newest first, at most limit records (0 = all).
 */
class HealthConfig(
    val type: Int, val startTime: Long, val endTime: Long, val mac: String?,
    val limit: Int, val isDesc: Boolean, val statistics: Boolean
) {
    class Builder @JvmOverloads constructor(
        private val type: Int, private var start: Long = 0, private var end: Long = Long.MAX_VALUE
    ) {
        private var mac: String? = null
        private var limit = 0
        private var desc = false
        private var statistics = false

        fun setStartTime(time: Long) = apply { start = time }
        fun setEndTime(time: Long) = apply { end = time }
        fun setMac(mac: String?) = apply { this.mac = mac }
        fun setLimit(limit: Int) = apply { this.limit = limit }
        fun setIsDesc(desc: Boolean) = apply { this.desc = desc }
        fun setStatistics(statistics: Boolean) = apply { this.statistics = statistics }
        fun build() = HealthConfig(type, start, end, mac, limit, desc, statistics)
    }
}
