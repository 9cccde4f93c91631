package com.evvara.feature.health.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseCallback
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.health.StepHelp
import com.evvara.feature.health.bean.HealthTotalContentBean
import com.evvara.feature.health.bean.HealthTotalTitleBean
import com.hh.hre.thh.R

/**
 * All data of one health type from HiDataManager: the months of a year that have records, the days of one
 * month with their value, and the alert records (high/low) grouped by month.
 */
class HealthTotalViewModel : BaseViewModel() {
    /** Paging cursor (seconds): the year asked for next. */
    var requestTimeStamp = DateUtil.getDayStartTime()

    /** (type, is load-more, months with data). */
    val healthStatistLivaData = MutableLiveData<Triple<Int, Boolean, List<HealthTotalTitleBean>?>>()

    /** (type, list row of the month, its days newest first). */
    val healthStatistDetailLivaData = MutableLiveData<Triple<Int, Int?, List<HealthTotalContentBean>?>>()

    /** Alert records by month, each month's records already in detailList. */
    val healthWarnStatistLivaData = MutableLiveData<List<HealthTotalTitleBean>>()

    /** Months of the year starting at yearStart (seconds) that have records of type. */
    fun requestStatistLocalData(type: Int, yearStart: Long, isLoadMore: Boolean) {
        query(type, yearStart, DateUtil.getEndDayOfYear(yearStart)) { list ->
            val months = list.map { DateUtil.getFirstDayOfMonth(dayOf(type, it)) }.distinct().map { HealthTotalTitleBean(it) }
            healthStatistLivaData.value = Triple(type, isLoadMore, months)
        }
    }

    /** One row per day of the month with records, newest first; a night counts on the day before its records. */
    fun requestStatistDetailLocalData(context: Context, position: Int, type: Int, monthStart: Long, monthEnd: Long) {
        query(type, monthStart, monthEnd) { list ->
            val days = list.groupBy { dayOf(type, it) }.toSortedMap(reverseOrder()).map { (day, records) ->
                HealthTotalContentBean(day, "", DateUtil.toString(day * 1000, "MM/dd"), format(context, type, records))
            }
            healthStatistDetailLivaData.value = Triple(type, position, days)
        }
    }

    /** Alert records of type (stored ones such as 10013/10012, or readings of the base type past a limit) by month. */
    fun requestHealthWarnData(context: Context, type: Int) {
        val (base, alert) = WARN[type] ?: (type to { _: HealthData -> true })
        query(base, 0, Long.MAX_VALUE) { list ->
            healthWarnStatistLivaData.value = list.filter(alert).sortedByDescending { it.time }
                .groupBy { DateUtil.getFirstDayOfMonth(it.time) }.map { (month, records) ->
                    HealthTotalTitleBean(month, records.map {
                        HealthTotalContentBean(it.time, it.mac ?: "", DateUtil.toString(it.time * 1000, "MM/dd HH:mm"), format(context, base, listOf(it)))
                    })
                }
        }
    }

    private fun query(type: Int, begin: Long, end: Long, done: (List<HealthData>) -> Unit) {
        val shift = if (type == SLEEP) DAY else 0L
        val end2 = if (end == Long.MAX_VALUE) end else end + shift
        HiDataManager.queryData(HealthConfig.Builder(type, begin + shift, end2).setIsDesc(true).build(), object : BaseCallback<List<HealthData>>() {
            override fun callback(code: Int, t: List<HealthData>) = done(t)
        })
    }

    /** The day (start, seconds) a record counts on. */
    private fun dayOf(type: Int, d: HealthData) = DateUtil.getDayStartTime(if (type == SLEEP) d.time - DAY else d.time)

    /** The value text of some records of one type: a day's total for steps, sleep and activity, else the range. */
    private fun format(c: Context, type: Int, list: List<HealthData>): String = when (type) {
        STEP -> "${StepHelp.getStepAllData(list).first}${c.getString(R.string.set_bu)}"
        SLEEP -> list.filter { it.getValue("value_sleep_type") in 1..2 }.sumOf { it.getValue("value_duration") }
            .let { "${it / 60}${c.getString(R.string.hour)}${it % 60}${c.getString(R.string.min)}" }
        10002 -> "${list.sumOf { it.getValue("value_systolic") } / list.size}/${list.sumOf { it.getValue("value_diastolic") } / list.size}mmHg"
        10010 -> "${list.sumOf { it.value }}${c.getString(R.string.min)}"
        else -> {
            val decimals = type == 10004 || type == 10007 || type == 10011
            val text = { v: Float -> if (decimals) String.format("%.1f", v) else Math.round(v).toString() }
            val lo = text(list.minOf { it.valueF })
            val hi = text(list.maxOf { it.valueF })
            (if (lo == hi) lo else "$lo-$hi") + (UNITS[type] ?: "")
        }
    }

    companion object {
        private const val STEP = 10000
        private const val SLEEP = 10005
        private const val DAY = 86400L
        private val UNITS = mapOf(10001 to "bpm", 10012 to "bpm", 10013 to "bpm", 10003 to "%", 10004 to "mmol/L",
            10007 to "℃", 10008 to "rpm", 10011 to "kg")

        private fun bmi(kg: Float) = UserDao.getHeight().let { if (it <= 0) 0f else kg * 10000f / (it * it) }

        /** Derived alert types: the type they read and the readings that count. */
        private val WARN = mapOf<Int, Pair<Int, (HealthData) -> Boolean>>(
            20002 to (10002 to { it.getValue("value_systolic") >= 140 || it.getValue("value_diastolic") >= 90 }),
            20003 to (10003 to { it.value < 90 }),
            20005 to (10004 to { it.valueF > 7.8f }),
            20004 to (10004 to { it.valueF < 3.9f }),
            20006 to (10006 to { it.value >= 80 }),
            20008 to (10007 to { it.valueF >= 37.2f }),
            20007 to (10007 to { it.valueF < 35f }),
            20010 to (10008 to { it.value > 24 }),
            20009 to (10008 to { it.value < 12 }),
            20012 to (10011 to { bmi(it.valueF) >= 28f }),
            20011 to (10011 to { bmi(it.valueF) < 18.5f }))
    }
}
