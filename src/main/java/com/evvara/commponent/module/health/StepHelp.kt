package com.evvara.commponent.module.health

import com.evvara.common.storage.UserDao
import com.evvara.commponent.module.data.HealthData

/** Step totals from step records (type 10000). */
object StepHelp {
    /**
     * Steps, kcal and distance (km) of a day's records. A source's total is the larger of its hourly records
     * (largest per hour) added up and its largest day total (the watch's day summary, other value "day_total");
     * the source with the most steps counts, so the phone and a watch are not added together.
     */
    fun getStepAllData(list: List<HealthData>): Triple<Int, Int, Float> {
        val best = list.groupBy { it.mac }.values.map { source ->
            val (hourly, running) = source.partition { it.getOtherValue("day_total") == 0 }
            val hours = hourly.groupBy { it.time }.values.map { h -> h.maxByOrNull { it.getValue("value_step_shallow") }!! }
            val sum = hours.sumOf { it.getValue("value_step_shallow") } to hours.sumOf { it.getValue("value_kcal") }
            val top = running.maxByOrNull { it.getValue("value_step_shallow") }
            if (top == null || top.getValue("value_step_shallow") <= sum.first) sum else top.getValue("value_step_shallow") to top.getValue("value_kcal")
        }.maxByOrNull { it.first } ?: return Triple(0, 0, 0f)
        return Triple(best.first, best.second, best.first * UserDao.getHeight() * 0.415f / 100000f)
    }

    /** The hourly records, without the watch's day summaries (other value "day_total"). */
    fun hours(list: List<HealthData>) = list.filter { it.getOtherValue("day_total") == 0 }
}
