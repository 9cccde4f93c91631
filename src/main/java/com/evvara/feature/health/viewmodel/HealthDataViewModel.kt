package com.evvara.feature.health.viewmodel

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseCallback
import com.evvara.common.utils.DateUtil
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.health.StepHelp
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Health records of one type for the day, week, month and year pages, read from HiDataManager; week, month
 * and year ask for one summary record whose detail list holds one bar per day (or per month for a year).
 */
open class HealthDataViewModel : HealthBaseViewModel() {
    /** The range key "begin_end" (seconds) and its records. */
    val healthLiveData = MutableLiveData<Pair<String, List<HealthData>>>()

    /** Day starts (seconds) of the month asked for that have data, for the calendar marks. */
    val dayListData = MutableLiveData<List<Long>>()

    /** Records of dataType from beginTime to endTime (seconds); mac null or empty for every source. */
    fun requestHealthData(dataType: Int, beginTime: Long, endTime: Long, mac: String?, page: Int, isDesc: Boolean, statistics: Boolean) {
        // A night is filed under the day before its records, so sleep statistics read one day later.
        val shift = if (statistics && dataType == SLEEP) DAY else 0L
        query(dataType, beginTime + shift, endTime + shift, mac, isDesc) {
            healthLiveData.value = "${beginTime}_$endTime" to if (statistics) summary(dataType, beginTime, endTime, it, shift) else it
        }
    }

    /** Days with data in the month holding time (seconds). */
    @JvmOverloads
    fun queryDataDay(time: Long, type: Int, dataType: Int, mac: String? = null) {
        val begin = DateUtil.getFirstDayOfMonth(time)
        query(dataType, begin, DateUtil.getEndDayOfMonth(time), mac, false) { list ->
            dayListData.value = list.map { DateUtil.getDayStartTime(it.time) }.distinct()
        }
    }

    /** Nights with data in the month holding time: a night is the day before its records. */
    fun querySleepDay(time: Long, mac: String?) {
        val begin = DateUtil.getFirstDayOfMonth(time)
        query(SLEEP, begin + DAY, DateUtil.getEndDayOfMonth(time) + DAY, mac, false) { list ->
            dayListData.value = list.map { DateUtil.getDayStartTime(it.time - DAY) }.distinct()
        }
    }

    private fun query(type: Int, begin: Long, end: Long, mac: String?, desc: Boolean, done: (List<HealthData>) -> Unit) {
        val config = HealthConfig.Builder(type, begin, end).setMac(mac).setIsDesc(desc).build()
        HiDataManager.queryData(config, object : BaseCallback<List<HealthData>>() {
            override fun callback(code: Int, t: List<HealthData>) = done(t)
        })
    }

    private fun summary(type: Int, begin: Long, end: Long, list: List<HealthData>, shift: Long): List<HealthData> {
        if (list.isEmpty()) return emptyList()
        val byMonth = end - begin > 32 * DAY
        val position = { day: Long -> if (byMonth) DateUtil.getMonth(day) else DateUtil.getTimeDifferenceDays(begin, day) + 1 }
        val days = list.groupBy { DateUtil.getDayStartTime(it.time - shift) }
        val sum = HealthData.create(type, begin, "", 0f)
        val values = sum.values
        fun bar(p: Int, vararg v: Pair<String, Int>) = sum.detail.put(JSONObject(mapOf("position" to p, *v)))
        when (type) {
            STEP -> {
                val daySteps = days.mapValues { StepHelp.getStepAllData(it.value) }
                daySteps.entries.groupBy({ position(it.key) }, { it.value.first }).forEach { (p, v) -> bar(p, "y" to v.sum()) }
                val total = daySteps.values.sumOf { it.first }
                values.put("countStep", total).put("avgStep", total / daySteps.size)
                    .put("countKcal", daySteps.values.sumOf { it.second })
                    .put("countDistance", daySteps.values.sumOf { it.third.toDouble() })
            }
            SLEEP -> {
                // Minutes of deep, shallow and awake per night; type 2 is deep, 1 shallow, anything else awake.
                val nights = days.mapValues { e ->
                    IntArray(3).also { a -> e.value.forEach { a[when (it.getValue("value_sleep_type")) { 2 -> 0; 1 -> 1; else -> 2 }] += it.getValue("value_duration") } }
                }
                nights.entries.groupBy({ position(it.key) }, { it.value }).forEach { (p, v) ->
                    bar(p, "deepY" to v.sumOf { it[0] } / v.size, "shallowY" to v.sumOf { it[1] } / v.size, "awakeY" to v.sumOf { it[2] } / v.size)
                }
                val deep = nights.values.sumOf { it[0] }
                val shallow = nights.values.sumOf { it[1] }
                val all = deep + shallow + nights.values.sumOf { it[2] }
                val deepRatio = if (all == 0) 0 else (100f * deep / all).roundToInt()
                val shallowRatio = if (all == 0) 0 else (100f * shallow / all).roundToInt()
                values.put("sumDuration", (deep + shallow) / nights.size).put("deepRatio", deepRatio)
                    .put("shallowRatio", shallowRatio).put("awakeRatio", if (all == 0) 0 else 100 - deepRatio - shallowRatio)
            }
            else -> {
                val dayValues = days.mapValues { e -> e.value.sumOf { it.value } }
                dayValues.entries.groupBy({ position(it.key) }, { it.value }).forEach { (p, v) -> bar(p, "y" to v.sum()) }
                val total = dayValues.values.sum()
                // Averages are per week for a month and per month for a year.
                val avg = if (byMonth) total / 12 else total * 7 / ((end - begin) / DAY + 1).toInt()
                values.put("sum", total).put("avg", total / dayValues.size).put("max", list.maxOf { it.value })
                    .put("min", list.minOf { it.value }).put("sumMet", total).put("avgMet", avg).put("goalMet", WEEK_MET_GOAL)
            }
        }
        return listOf(sum)
    }

    companion object {
        private const val STEP = 10000
        private const val SLEEP = 10005
        private const val DAY = 86400L
        /** Weekly target of effective activity minutes. */
        private const val WEEK_MET_GOAL = 150
    }
}
