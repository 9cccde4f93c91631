package com.evvara.commponent.module.health

import com.evvara.common.storage.model.MenstrualEntity
import com.evvara.common.utils.DateUtil

/**
 * Cycle calendar in local days: periods repeat every cycle days from startTime for severalDay days;
 * ovulation is the next period start − 14 days and the fertile window runs from 5 days before it
 * to 4 days after (cycle days cycle−19 … cycle−10, period days win); every other day is safe.
 */
object MenstrualUtils {

    /** Start (local 00:00, seconds) of the day holding [seconds]. */
    @JvmStatic
    fun getTime(seconds: Long): Long = DateUtil.getDayStartTime(seconds)

    /** Phase of the day holding [time], days until the next phase starts, and that start (seconds). */
    @JvmStatic
    fun calculationType(time: Long, entity: MenstrualEntity): MenstrualType {
        val day = getTime(time)
        val offset = offset(day, entity)
        val type = typeAt(offset, entity)
        var n = 1
        while (n < cycle(entity) && typeAt(offset + n, entity) == type) n++
        return MenstrualType(type, n, addDays(day, n))
    }

    /** Runs of equal phase over the month holding [monthSeconds]: type, first day (seconds), length in days. */
    @JvmStatic
    fun createMonth(monthSeconds: Long, entity: MenstrualEntity): List<MenstrualBean> {
        val first = DateUtil.getFirstDayOfMonth(monthSeconds)
        val days = DateUtil.getTimeDifferenceDays(first, DateUtil.getEndDayOfMonth(monthSeconds) + 1)
        val offset = offset(first, entity)
        val list = ArrayList<MenstrualBean>()
        var start = 0
        for (i in 1..days) {
            val type = typeAt(offset + start, entity)
            if (i == days || typeAt(offset + i, entity) != type) {
                list.add(MenstrualBean(type, addDays(first, start), i - start))
                start = i
            }
        }
        return list
    }

    private fun cycle(entity: MenstrualEntity) = entity.cycle.coerceAtLeast(1)

    /** Day index of [day] within its cycle (0 = period start), also before startTime. */
    private fun offset(day: Long, entity: MenstrualEntity) =
        Math.floorMod(DateUtil.getTimeDifferenceDays(getTime(entity.startTime), day), cycle(entity))

    private fun typeAt(offset: Int, entity: MenstrualEntity): Int {
        val cycle = cycle(entity)
        val d = Math.floorMod(offset, cycle)
        return when {
            d < entity.severalDay -> MenstrualType.TYPE_MENSTRUAL
            d in cycle - 19..cycle - 10 -> MenstrualType.TYPE_PREGNANT
            else -> MenstrualType.TYPE_SECURITY
        }
    }

    private fun addDays(day: Long, n: Int) = DateUtil.addDay(day * 1000, n) / 1000
}
