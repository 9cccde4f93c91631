package com.evvara.feature.health.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseCallback
import com.evvara.common.utils.DateUtil
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import org.json.JSONObject

/** View model of the temperature screens: day records and week/month/year range statistics (°C). */
class TemperatureViewModel : HealthDataViewModel() {
    /** The period's time as asked for (seconds) and one summary record (empty when there is no data). */
    val temperaTureStatisticsData = MutableLiveData<Pair<Long, List<HealthData>>>()

    /** Summary of start..end: values minimum/maximum/average, one detail bar (minY..maxY) per day, or per month for a year. */
    fun requestTemperatureStatistics(time: Long, start: Long, end: Long) {
        HiDataManager.queryData(HealthConfig.Builder(TYPE, start, end).build(), object : BaseCallback<List<HealthData>>() {
            override fun callback(code: Int, t: List<HealthData>) {
                temperaTureStatisticsData.value = time to if (t.isEmpty()) emptyList() else listOf(summary(start, end, t))
            }
        })
    }

    private fun summary(start: Long, end: Long, list: List<HealthData>): HealthData {
        val byMonth = end - start > 32 * 86400L
        val sum = HealthData.create(TYPE, start, "", 0f)
        list.groupBy { if (byMonth) DateUtil.getMonth(it.time) else DateUtil.getTimeDifferenceDays(start, DateUtil.getDayStartTime(it.time)) + 1 }
            .forEach { (p, v) -> sum.detail.put(JSONObject().put("position", p).put("minY", v.minOf { it.valueF }.toDouble()).put("maxY", v.maxOf { it.valueF }.toDouble())) }
        sum.values.put("minimum", list.minOf { it.valueF }.toDouble()).put("maximum", list.maxOf { it.valueF }.toDouble())
            .put("average", list.map { it.valueF }.average())
        return sum
    }

    private companion object {
        const val TYPE = 10007
    }
}
