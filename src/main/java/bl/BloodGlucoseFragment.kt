/*
 * Shows blood glucose readings for one day, week or month, chosen by the type argument, and pages
 * through those periods. loadData turns currentTime, a day start in seconds, into a begin and end
 * range and requests readings. The result comes back through healthLiveData into showData, which
 * fills the summary and one of two charts. Chart selection callbacks fill the time and value
 * labels, and the calendar dialog and arrow buttons change currentTime and reload.
 */
package bl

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
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commonui.chart.data.LineChartData
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.databinding.FragmentBloodGlucoseBinding

/** Blood-glucose page of one day (type 0: line), week (1) or month (2: min..max bar per day); arguments lastTime (s), type. */
class BloodGlucoseFragment : BaseFragment<HealthDataViewModel, FragmentBloodGlucoseBinding>(), DF.OnSelectListener, DD.OnSelectListener {
    /**
     * Passed unchanged to both requestHealthData and queryDataDay.
     */
    private val mDataType = 10004
    private var mType = 0
    private var currentTime = 0L
    private var beginTime = 0L
    private var endTime = 0L
    private var calendarDialog: CalendarSelectDialog? = null

    override fun initData() {
        // With arguments present but no keys, getInt and getLong give 0, so type reads as the day
        // view and lastTime as 0; the fallbacks apply only when arguments is null.
        mType = arguments?.getInt("type") ?: 0
        currentTime = DateUtil.getDayStartTime(arguments?.getLong("lastTime") ?: DateUtil.getDayStartTime())
    }

    override fun initViews() {
        mBinding.ivLast.setOnClickListener { page(-1) }
        mBinding.ivRight.setOnClickListener { page(1) }
        // Only type 0 shows the line chart; other types show the bar chart. Both use a 0 to 20
        // value range with labels every 5.
        val color = Color.parseColor("#FFA53D")
        mBinding.mLineChart.apply {
            visibility = if (mType == 0) View.VISIBLE else View.GONE
            setLineColor(color)
            setIndicatorColor(color)
            setValueRange(0f, 20f)
            setCustomLabel(floatArrayOf(0f, 5f, 10f, 15f, 20f))
            setSelectListener(this@BloodGlucoseFragment)
        }
        mBinding.mBarChart.apply {
            visibility = if (mType == 0) View.GONE else View.VISIBLE
            barType = LY.BAR_TYPE_RANGE
            setBarColor(Color.parseColor("#80FFA53D"))
            setHighlightColor(color)
            setValueRange(0f, 20f)
            setCustomLabel(floatArrayOf(0f, 5f, 10f, 15f, 20f))
            setSelectListener(this@BloodGlucoseFragment)
        }
        // A date picked in the calendar is cut to its day start, then loadData runs for the period
        // that holds that day.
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
        when (mType) {
            0 -> {
                beginTime = currentTime
                endTime = DateUtil.getDayEndTime(currentTime)
                // Times are kept in seconds, so they are multiplied by 1000 for DateUtils, which
                // works in milliseconds.
                mBinding.tvDay.text = DateUtils.formatDateTime(mContext, beginTime * 1000, DateUtils.FORMAT_SHOW_DATE)
            }
            1 -> {
                beginTime = DateUtil.getFirstDayOfWeekFromMonDay(currentTime)
                endTime = DateUtil.getEndDayOfWeekFromMonDay(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateRange(mContext, beginTime * 1000, endTime * 1000, DateUtils.FORMAT_SHOW_DATE)
            }
            else -> {
                beginTime = DateUtil.getFirstDayOfMonth(currentTime)
                endTime = DateUtil.getEndDayOfMonth(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateTime(mContext, beginTime * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_MONTH_DAY)
            }
        }
        // When the shown period is the current one, the forward arrow is hidden as INVISIBLE, so
        // it still keeps its space in the layout.
        val last = when (mType) { 0 -> HealthUtils.isThisDay(currentTime); 1 -> HealthUtils.isThisWeek(currentTime); else -> HealthUtils.isThisMonth(currentTime) }
        mBinding.ivRight.visibility = if (last) View.INVISIBLE else View.VISIBLE
        mViewModel.requestHealthData(mDataType, beginTime, endTime, "", 1, false, false)
    }

    private fun page(step: Int) {
        currentTime = when (mType) {
            // currentTime goes to DateUtil in milliseconds, and the division by 1000 brings the
            // result back to seconds. A week step moves 7 days per step, so step -1 moves back 7
            // days.
            0 -> DateUtil.addDay(currentTime * 1000, step)
            1 -> DateUtil.addDay(currentTime * 1000, 7 * step)
            else -> DateUtil.addMonth(currentTime * 1000, step)
        } / 1000
        loadData()
    }

    private fun showData(list: List<HealthData>) {
        // Data can arrive after the fragment is detached, so nothing is drawn then.
        if (activity == null || !isAdded) return
        val values = list.map { it.valueF }
        // Max, min and average cover every reading in the range, and an empty list shows "--" for
        // all three.
        mBinding.tvMax.text = values.maxOrNull()?.toString() ?: "--"
        mBinding.tvMin.text = values.minOrNull()?.toString() ?: "--"
        mBinding.tvAvg.text = if (values.isEmpty()) "--" else String.format("%.1f", values.average())
        if (mType == 0) {
            val entries = list.map { Entry(MA.timeToIndex(it.time).toFloat(), it.valueF) }.sortedBy { it.x }
            mBinding.mLineChart.setData(LineChartData(beginTime, entries))
            // With no readings, the selection falls back to index 1439.
            mBinding.mLineChart.selectIndex(entries.lastOrNull()?.x?.toInt() ?: (1440 - 1))
        } else {
            // Readings are grouped by their chart index, and each bar spans that group's minimum
            // to maximum; readings 5.2 and 7.8 under one index give the bar 5.2 to 7.8.
            val entries = list.groupBy { if (mType == 1) MA.timeToIndexFromWeek(it.time) else MA.timeToIndexFromMonth(it.time) }
                .map { (index, day) -> BarEntry(index.toFloat(), floatArrayOf(day.minOf { it.valueF }, day.maxOf { it.valueF })) }
                .sortedBy { it.x }
            mBinding.mBarChart.setType(mType, beginTime)
            mBinding.mBarChart.setData(BarChartData(beginTime, entries))
            // With no readings, the week view selects index 7 and the month view selects the value
            // of MA.getDayCount(beginTime).
            mBinding.mBarChart.selectIndex(entries.lastOrNull()?.x?.toInt() ?: if (mType == 1) 7 else MA.getDayCount(beginTime))
        }
    }

    override fun onSelect(index: Int, entry: Entry?) {
        mBinding.tvTime.text = DateUtil.getDayTime(index)
        mBinding.tvValue.text = entry?.y?.toString() ?: "--"
    }

    override fun onSelect(index: Int, entry: BarEntry?) {
        val time = if (mType == 1) DateUtil.getTimeByWeekIndex(currentTime, index) else DateUtil.getTimeByMonthIndex(currentTime, index)
        mBinding.tvTime.text = DateUtils.formatDateTime(mContext, time * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
        val vals = entry?.yVals
        // yVals holds the minimum and maximum built in showData, so the label reads like
        // "5.2-7.8".
        mBinding.tvValue.text = if (vals == null) "--" else "${vals[0]}-${vals[1]}"
    }

    fun showCalendarDialog() {
        calendarDialog?.show(currentTime)
        // The day list returned by this query reaches the dialog through dayListData and
        // setSchemeDate.
        mViewModel.queryDataDay(currentTime, mType, mDataType)
    }

    /** position: the tab the page sits on (used in the image name). */
    fun share(position: Int) {
        // The millisecond timestamp makes the image name differ on each share.
        ShareUtils.shareImage(mContext, ImageUtils.viewSaveToImage(mBinding.shareLayout, "bloodGlucose_${position}_${System.currentTimeMillis()}.jpg"))
    }
}
