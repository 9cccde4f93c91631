/*
 * Shows one week's strength minutes as a seven-bar chart, with the shown day's value, the week's
 * total and average, and a proportion view with percentages. load works out the Monday-based week
 * containing day, queries the health values and then the sport sessions. show buckets the values
 * into days and splits the week's total through split.
 */
package bg

import android.os.Bundle
import android.view.View
import com.evvara.common.base.BaseCallback
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.NoViewModel
import com.evvara.common.utils.DateUtil
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commponent.module.data.HealthConfig
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.data.SportConfig
import com.evvara.commponent.module.data.SportData
import com.github.mikephil.charting.data.BarEntry
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentActiveStrengthBinding

/**
 * Exercise-strength page of the rainbow: minutes per day of a week (argument "time", s), total and average, and the
 * week's minutes split by the watch's sport sessions into walk, run, cycle, other workouts and the rest.
 */
class ActiveStrengthFragment : BaseFragment<NoViewModel, FragmentActiveStrengthBinding>() {
    /**
     * Start of the shown day, in seconds; the arrows move it by a week.
     */
    private var day = 0L

    override fun initViews() {
        day = requireArguments().getLong("time")
        mBinding.proportionTitle.setText(R.string.rainbow_proportion)
        // Adding an hour before taking the day start keeps a shifted time inside the target day
        // even if the week had a 23- or 25-hour day.
        mBinding.ivLast.setOnClickListener { day = DateUtil.getDayStartTime(day - 7 * DAY + 3600); load() }
        mBinding.ivRight.setOnClickListener { day = DateUtil.getDayStartTime(day + 7 * DAY + 3600); load() }
    }

    override fun loadData() = load()

    private fun load() {
        val start = DateUtil.getFirstDayOfWeekFromMonDay(day)
        // Last second of the week, inclusive.
        val end = start + 7 * DAY - 1
        mBinding.tvDay.text = DateUtil.toString(start * 1000, "MM/dd") + "-" + DateUtil.toString(end * 1000, "MM/dd")
        // The forward arrow is hidden while the shown week contains the present.
        mBinding.ivRight.visibility = if (end >= System.currentTimeMillis() / 1000) View.INVISIBLE else View.VISIBLE
        HiDataManager.queryData(HealthConfig.Builder(20014, start, end).build(), object : BaseCallback<List<HealthData>>() {
            override fun callback(code: Int, t: List<HealthData>) {
                HiDataManager.querySportData(SportConfig.Builder((0..259).toList(), start, end).build(), object : BaseCallback<List<SportData>>() {
                    override fun callback(code: Int, s: List<SportData>) {
                        // The result is dropped if the view is gone or the user has moved to
                        // another week since the query started.
                        if (view != null && start == DateUtil.getFirstDayOfWeekFromMonDay(day)) show(start, t, s)
                    }
                })
            }
        })
    }

    private fun show(start: Long, list: List<HealthData>, sports: List<SportData>) {
        // Each value counts toward the day whose window [start, start + DAY) holds its time;
        // values outside the week are ignored.
        val minutes = IntArray(7) { d -> list.filter { it.time >= start + d * DAY && it.time < start + (d + 1) * DAY }.sumOf { it.value } }
        // Counts the days elapsed in the week up to now, including today and capped at 7, so
        // future days do not pull the average down. Example: a Monday start with now at Wednesday
        // noon gives 3.
        val days = ((minOf(System.currentTimeMillis() / 1000, start + 7 * DAY - 1) - start) / DAY + 1).toInt()
        mBinding.tvTime.text = DateUtil.toString(day * 1000, "MM/dd")
        mBinding.tvData.text = getString(R.string.rainbow_minutes, minutes[((day - start) / DAY).toInt()])
        mBinding.mNormalBarChart.setType(1, start)
        mBinding.mNormalBarChart.setData(BarChartData(start, minutes.mapIndexed { i, m -> BarEntry(i + 1f, m.toFloat()) }))
        mBinding.totalStrength.text = getString(R.string.rainbow_minutes, minutes.sum())
        // Integer division, so the average is rounded down.
        mBinding.avgStrength.text = getString(R.string.rainbow_minutes, minutes.sum() / days)
        val parts = split(minutes.sum(), sports)
        mBinding.strengthProportionView.setData(*parts)
        // Held at 1 or more so an empty week shows 0% everywhere; the rounded percentages need not
        // add up to 100.
        val total = maxOf(parts.sum(), 1f)
        val views = listOf(mBinding.walkStrengthPercent, mBinding.runStrengthPercent, mBinding.cycleStrengthPercent,
            mBinding.trainStrengthPercent, mBinding.otherStrengthPercent)
        views.forEachIndexed { i, v -> v.text = getString(NAMES[i]) + " " + Math.round(parts[i] * 100 / total) + "%" }
    }

    companion object {
        private const val DAY = 86400L
        /**
         * The order matches the parts from split and the five percent views.
         */
        private val NAMES = intArrayOf(R.string.step_goal_walk, R.string.step_goal_run, R.string.step_goal_cycle, R.string.sport_other, R.string.rainbow_other)

        /** Minutes of walk (259), run (256, 257), cycle (258) and other sessions, then the strength minutes outside any session; unfinished sessions left out. */
        fun split(strength: Int, sports: List<SportData>): FloatArray {
            val parts = FloatArray(5)
            // Durations are in seconds and are turned into minutes.
            for (s in sports.filter { (it.syncState and SportData.STATE_TEMPORARY) == 0 }) parts[when (s.type) { 259 -> 0; 256, 257 -> 1; 258 -> 2; else -> 3 }] += s.duration / 60f
            // Example: strength 120 with an 1800 s walk and a 2400 s run gives 30, 40, 0, 0, 50.
            parts[4] = maxOf(0f, strength - parts.sum())
            return parts
        }

        fun newInstance(time: Long) = ActiveStrengthFragment().apply { arguments = Bundle().apply { putLong("time", time) } }
    }
}
