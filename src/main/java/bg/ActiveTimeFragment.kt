/*
 * Shows one Monday-based week of active hours. initViews takes the day from the arguments and
 * wires the week arrows. load works out the week start, updates the header and the forward arrow,
 * and queries type 20013 records. Its callback turns them into seven per-day counts with
 * hoursPerDay, and show fills the chart and the summary. The field day is shared by the arrows,
 * load and the callback; the callback only draws if its week is still the week of day, so a late
 * answer for a week already left is dropped.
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
import com.github.mikephil.charting.data.BarEntry
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentActiveTimeBinding

/** Active-time page of the rainbow: active hours per day of a week (argument "time", s), the week's total, average and days at goal. */
class ActiveTimeFragment : BaseFragment<NoViewModel, FragmentActiveTimeBinding>() {
    /**
     * Selected day in seconds; its offset from the week start picks which bar counts as the shown
     * day in show.
     */
    private var day = 0L

    override fun initViews() {
        day = requireArguments().getLong("time")
        // The extra hour keeps the sum inside the target day when a 7 × 86400 s step lands just
        // short of it across a shorter or longer day; getDayStartTime then snaps back to that
        // day's start.
        mBinding.ivLast.setOnClickListener { day = DateUtil.getDayStartTime(day - 7 * DAY + 3600); load() }
        mBinding.ivRight.setOnClickListener { day = DateUtil.getDayStartTime(day + 7 * DAY + 3600); load() }
    }

    override fun loadData() = load()

    private fun load() {
        val start = DateUtil.getFirstDayOfWeekFromMonDay(day)
        mBinding.tvDay.text = DateUtil.toString(start * 1000, "MM/dd") + "-" + DateUtil.toString((start + 6 * DAY) * 1000, "MM/dd")
        // Hides the forward arrow when the next week would start after now, so no future week can
        // be opened.
        mBinding.ivRight.visibility = if (start + 7 * DAY > System.currentTimeMillis() / 1000) View.INVISIBLE else View.VISIBLE
        // The end is one second before the next week, so the query covers exactly the 7 days from
        // start.
        HiDataManager.queryData(HealthConfig.Builder(20013, start, start + 7 * DAY - 1).build(), object : BaseCallback<List<HealthData>>() {
            override fun callback(code: Int, t: List<HealthData>) {
                // Skips drawing when the view is gone or the user has already moved to another
                // week.
                if (view != null && start == DateUtil.getFirstDayOfWeekFromMonDay(day)) show(start, hoursPerDay(start, t))
            }
        })
    }

    private fun show(start: Long, hours: IntArray) {
        val goal = RainbowActivity.goals()[1]
        // Index 0-6 of day in its week, e.g. day = start + 2 × 86400 gives 2; it holds because
        // start was derived from day.
        val today = hours[((day - start) / DAY).toInt()]
        // Days of the week elapsed up to now, counting today, e.g. Wednesday morning gives 3 and
        // any past week gives 7.
        val days = ((minOf(System.currentTimeMillis() / 1000, start + 7 * DAY - 1) - start) / DAY + 1).toInt()
        mBinding.tvTime.text = getString(R.string.rainbow_hours, today)
        mBinding.tvStatus.text = if (today >= goal) getString(R.string.rainbow_goal_reached) else getString(R.string.rainbow_to_go, goal - today)
        mBinding.mNormalBarChart.setType(1, start)
        mBinding.mNormalBarChart.setValueRange(0f, 24f)
        mBinding.mNormalBarChart.setData(BarChartData(start, hours.mapIndexed { i, h -> BarEntry(i + 1f, h.toFloat()) }))
        mBinding.totalActiveTime.text = getString(R.string.rainbow_hours, hours.sum())
        // Integer average over elapsed days, e.g. 10 hours over 3 days shows 3.
        mBinding.avgActiveTime.text = getString(R.string.rainbow_hours, hours.sum() / days)
        mBinding.activeTimeGoal.text = getString(R.string.rainbow_hours, goal)
        val reached = hours.count { it >= goal }
        mBinding.finishCount.text = getString(R.string.rainbow_days_reached, reached)
        mBinding.unMarkTitle.setText(R.string.rainbow_days_missed)
        mBinding.unMarkTime.text = (days - reached).toString()
    }

    companion object {
        private const val DAY = 86400L

        /** Hours of each of the 7 days from start in which the watch marked the activity finished. */
        fun hoursPerDay(start: Long, list: List<HealthData>) = IntArray(7) { d ->
            list.filter { it.getValue("value_is_activity_finish") == 1 && it.time >= start + d * DAY && it.time < start + (d + 1) * DAY }
                .map { it.time / 3600 }.distinct().size
        }

        /**
         * The key "time" must match the one read in initViews.
         */
        fun newInstance(time: Long) = ActiveTimeFragment().apply { arguments = Bundle().apply { putLong("time", time) } }
    }
}
