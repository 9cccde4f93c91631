package com.evvara.feature.health.util

import android.content.Context
import com.evvara.common.utils.DateUtil
import com.hh.hre.thh.R
import kotlin.math.abs

/** Sleep scores (0-100), the share of users a score beats, and the verdict texts for the sleep pages. */
object HealthDataAlgorithmUtils {
    /** Score and beaten share of one night: minutes asleep and bed time (seconds). */
    @JvmStatic
    fun getSleepDayScore(sleepMinutes: Int, bedTime: Long): Pair<Int, Int> {
        val score = (durationScore(sleepMinutes) - if (isLate(bedTime)) 10 else 0).coerceAtLeast(0)
        return score to overPercent(score)
    }

    /** Short verdict and longer advice for one night. */
    @JvmStatic
    fun getSleepDayCopyWriting(context: Context, sleepMinutes: Int, bedTime: Long): Pair<String, String> {
        val short = context.getString(verdict(sleepMinutes))
        val long = context.getString(advice(sleepMinutes))
        return short to if (isLate(bedTime)) long + "\n" + context.getString(R.string.sleep_advice_late) else long
    }

    /** Score, beaten share and advice for a week's average night (minutes) from beginTime. */
    @JvmStatic
    fun getSleepWeekScoreAndCopyWriting(context: Context, avgMinutes: Int, beginTime: Long): Triple<Int, Int, String> = period(context, avgMinutes)

    /** Score, beaten share and advice for a month's average night (minutes) from beginTime. */
    @JvmStatic
    fun getSleepMonthScore(context: Context, avgMinutes: Int, beginTime: Long): Triple<Int, Int, String> = period(context, avgMinutes)

    private fun period(context: Context, minutes: Int): Triple<Int, Int, String> {
        val score = durationScore(minutes)
        return Triple(score, overPercent(score), context.getString(advice(minutes)))
    }

    /** 100 for 7 to 9 hours, 15 less per hour outside them. */
    private fun durationScore(minutes: Int): Int {
        if (minutes <= 0) return 0
        val off = if (minutes < 420) 420 - minutes else if (minutes > 540) minutes - 540 else 0
        return (100 - abs(off) * 15 / 60).coerceIn(0, 100)
    }

    private fun overPercent(score: Int) = if (score == 0) 0 else (score * score / 100).coerceIn(1, 99)

    /** Asleep at or after 23:00, or in the small hours. */
    private fun isLate(bedTime: Long) = bedTime > 0 && DateUtil.getHour(bedTime).let { it >= 23 || it < 6 }

    private fun verdict(minutes: Int) = when {
        minutes < 360 -> R.string.sleep_verdict_short
        minutes > 600 -> R.string.sleep_verdict_long
        else -> R.string.sleep_verdict_good
    }

    private fun advice(minutes: Int) = when {
        minutes < 360 -> R.string.sleep_advice_short
        minutes > 600 -> R.string.sleep_advice_long
        else -> R.string.sleep_advice_good
    }
}
