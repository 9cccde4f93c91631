/*
 * Shows one metric over a day, week, month or year; the mode is chosen once from the type
 * argument. Day mode uses the line chart, and the other three use a range bar chart. loadData
 * derives beginTime and endTime from currentTime, updates the title and the forward arrow, and
 * requests that span. The observed result then fills the highest, lowest and average texts and the
 * chart. The arrows and the calendar dialog move currentTime and call loadData again, and the two
 * onSelect overloads fill the time and value texts from whichever chart is touched.
 */
package bo

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import bf.DD
import bf.DF
import bf.LY
import bf.MA
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseFragment
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commonui.chart.data.LineChartData
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.FatigueViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentHealthPeriodBinding

/** Fatigue (or, by argument dataType, another 0..max metric) page of one day (type 0: line), week (1), month (2) or year (3: min..max bar per day or month); arguments lastTime (s), type, dataType, max. */
class MT : BaseFragment<FatigueViewModel, FragmentHealthPeriodBinding>(), DF.OnSelectListener, DD.OnSelectListener {
    private var mDataType = 10006
    private var mType = 0
    private var currentTime = 0L
    private var beginTime = 0L
    private var max = 100f
    private var calendarDialog: CalendarSelectDialog? = null

    override fun initData() {
        // Arguments are read once. Missing ones give day mode, data type 10006, a ceiling of 100
        // and today.
        mType = arguments?.getInt("type") ?: 0
        mDataType = arguments?.getInt("dataType", 10006) ?: 10006
        max = arguments?.getFloat("max", 100f) ?: 100f
        currentTime = DateUtil.getDayStartTime(arguments?.getLong("lastTime") ?: DateUtil.getDayStartTime())
    }

    override fun initViews() {
        mBinding.ivLast.setOnClickListener { page(-1) }
        mBinding.ivRight.setOnClickListener { page(1) }
        val color = Color.parseColor("#7B6CF6")
        // Five evenly spaced labels run from 0 to max. For example, max 40 gives 0, 10, 20, 30 and
        // 40.
        val labels = floatArrayOf(0f, max / 4, max / 2, max * 3 / 4, max)
        mBinding.mLineChart.apply {
            visibility = if (mType == 0) View.VISIBLE else View.GONE
            setLineColor(color)
            setIndicatorColor(color)
            setValueRange(0f, max)
            setCustomLabel(labels)
            setSelectListener(this@MT)
        }
        mBinding.mBarChart.apply {
            visibility = if (mType == 0) View.GONE else View.VISIBLE
            barType = LY.BAR_TYPE_RANGE
            setBarColor(Color.parseColor("#807B6CF6"))
            setHighlightColor(color)
            setValueRange(0f, max)
            setCustomLabel(labels)
            setSelectListener(this@MT)
        }
        // A picked date replaces currentTime, and loadData derives the period around it.
        calendarDialog = CalendarSelectDialog(mContext) { time, _, _, _ ->
            currentTime = DateUtil.getDayStartTime(time)
            loadData()
        }
    }

    override fun addObserve() {
        mViewModel.healthLiveData.observe(this) { showData(it.second) }
        mViewModel.dayListData.observe(this) { calendarDialog?.setSchemeDate(it) }
    }

    override fun loadData() {
        val endTime: Long
        val flags = DateUtils.FORMAT_SHOW_DATE
        when (mType) {
            0 -> {
                // beginTime is kept for showData, which passes it to the charts as the period
                // start.
                beginTime = currentTime
                endTime = DateUtil.getDayEndTime(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateTime(mContext, beginTime * 1000, flags)
            }
            1 -> {
                beginTime = DateUtil.getFirstDayOfWeekFromMonDay(currentTime)
                endTime = DateUtil.getEndDayOfWeekFromMonDay(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateRange(mContext, beginTime * 1000, endTime * 1000, flags)
            }
            2 -> {
                beginTime = DateUtil.getFirstDayOfMonth(currentTime)
                endTime = DateUtil.getEndDayOfMonth(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateTime(mContext, beginTime * 1000, flags or DateUtils.FORMAT_NO_MONTH_DAY)
            }
            else -> {
                beginTime = DateUtil.getFirstDayOfYear(currentTime)
                endTime = DateUtil.getEndDayOfYear(currentTime)
                mBinding.tvDay.text = DateUtil.toString(beginTime * 1000, "yyyy")
            }
        }
        // Forward paging is hidden once the period containing now is shown, with the check
        // matching the mode.
        val last = when (mType) {
            0 -> HealthUtils.isThisDay(currentTime); 1 -> HealthUtils.isThisWeek(currentTime)
            2 -> HealthUtils.isThisMonth(currentTime); else -> HealthUtils.isThisYear(currentTime)
        }
        mBinding.ivRight.visibility = if (last) View.INVISIBLE else View.VISIBLE
        mViewModel.requestHealthData(mDataType, beginTime, endTime, "", 1, false, false)
    }

    private fun page(step: Int) {
        currentTime = when (mType) {
            // Steps one unit of the current mode. The DateUtil helpers take milliseconds, so the
            // result is divided back to seconds.
            0 -> DateUtil.addDay(currentTime * 1000, step)
            1 -> DateUtil.addWeek(currentTime * 1000, step)
            2 -> DateUtil.addMonth(currentTime * 1000, step)
            else -> DateUtil.addYear(currentTime * 1000, step)
        } / 1000
        loadData()
    }

    /**
     * Returns the bar slot for a timestamp in the current mode. Day mode never calls it.
     */
    private fun index(time: Long) = when (mType) {
        1 -> MA.timeToIndexFromWeek(time); 2 -> MA.timeToIndexFromMonth(time); else -> MA.timeToIndexFromYear(time)
    }

    private fun showData(list: List<HealthData>) {
        // Skips results that arrive after the fragment has been detached.
        if (activity == null || !isAdded) return
        val values = list.map { it.value }
        mBinding.tvMax.text = values.maxOrNull()?.toString() ?: "--"
        mBinding.tvMin.text = values.minOrNull()?.toString() ?: "--"
        // The average is rounded to a whole number. For example, 62, 63 and 65 average 63.33 and
        // show 63.
        mBinding.tvAvg.text = if (values.isEmpty()) "--" else Math.round(values.average()).toString()
        if (mType == 0) {
            val entries = list.map { Entry(MA.timeToIndex(it.time).toFloat(), it.value.toFloat()) }.sortedBy { it.x }
            mBinding.mLineChart.setData(LineChartData(beginTime, entries))
            mBinding.mLineChart.selectIndex(entries.lastOrNull()?.x?.toInt() ?: (1440 - 1))
        } else {
            // Records that share a slot become one bar from their lowest to their highest value.
            // For example, 55 and 72 on the same day give a 55 to 72 bar.
            val entries = list.groupBy { index(it.time) }
                .map { (i, v) -> BarEntry(i.toFloat(), floatArrayOf(v.minOf { it.value }.toFloat(), v.maxOf { it.value }.toFloat())) }
                .sortedBy { it.x }
            mBinding.mBarChart.setType(mType, beginTime)
            mBinding.mBarChart.setData(BarChartData(beginTime, entries))
            // With no data, the last slot is selected: 7 for a week, the day count of beginTime's
            // month, or 12 for a year.
            val end = when (mType) { 1 -> 7; 2 -> MA.getDayCount(beginTime); else -> 12 }
            mBinding.mBarChart.selectIndex(entries.lastOrNull()?.x?.toInt() ?: end)
        }
    }

    override fun onSelect(index: Int, entry: Entry?) {
        mBinding.tvTime.text = DateUtil.getDayTime(index)
        mBinding.tvValue.text = entry?.y?.toInt()?.toString() ?: "--"
    }

    override fun onSelect(index: Int, entry: BarEntry?) {
        mBinding.tvTime.text = when (mType) {
            // Week and month bars turn the index back into a date from currentTime. Year bars show
            // the index followed by the month string.
            1 -> DateUtils.formatDateTime(mContext, DateUtil.getTimeByWeekIndex(currentTime, index) * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
            2 -> DateUtils.formatDateTime(mContext, DateUtil.getTimeByMonthIndex(currentTime, index) * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
            else -> "$index" + getString(R.string.month)
        }
        val vals = entry?.yVals
        // Shown as lowest-highest, with each value truncated to a whole number.
        mBinding.tvValue.text = if (vals == null) "--" else "${vals[0].toInt()}-${vals[1].toInt()}"
    }

    fun showCalendarDialog() {
        calendarDialog?.show(currentTime)
        // Asks for the days with data in the current mode, so the dialog can mark them.
        mViewModel.queryDataDay(currentTime, mType, mDataType)
    }

    /** Saves the page as an image and opens the share page on the same tab. */
    fun share(position: Int) {
        EB.startFatigueShareActivity(mContext, ImageUtils.viewSaveToImage(mBinding.shareLayout, "fatigue_${position}_${System.currentTimeMillis()}.jpg"), position)
    }
}
