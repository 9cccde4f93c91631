/*
 * Shows a week, month or year of body temperature as a range bar chart, with cards for the overall
 * range and the average. initData reads the start time (in seconds) and period type from the
 * arguments and the unit from UserDao. initViews sets up the chart, calendar dialog and labels,
 * then runs checkLastTime, refreshTime and refreshData. refreshData clears the view and asks the
 * view model for statistics, and the addObserve observer passes matching results to showChartData.
 * The arrows and the calendar dialog change mTime and rerun that same three-step sequence.
 */
package bq

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import bf.LY
import bf.MA
import com.blankj.utilcode.util.CollectionUtils
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.TemperatureViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentTemperatureBinding
import java.util.Calendar

/**
 * 体温
 */
class TemperatureFragment : BaseFragment<TemperatureViewModel, FragmentTemperatureBinding>() {

    /**
     * Seconds since epoch, so it is multiplied by 1000 before each DateUtils or DateUtil
     * millisecond call.
     */
    private var mTime: Long = 0 //日期
    /**
     * 1 is week, 2 is month and 3 is year. Any other value matches no branch, leaves the date
     * range at 0 and keeps the arrows from moving mTime.
     */
    private var mType: Int = 0
    private val mDataType = 10007
    /**
     * 0 shows Celsius labels and any other value shows Fahrenheit labels, but showChartData
     * converts values only when this is exactly 1.
     */
    private var unit = 0

    private lateinit var calendarDialog: CalendarSelectDialog


    override fun initData() {
        super.initData()
        // arguments!! throws if the fragment was created without a bundle, and a missing key
        // yields 0.
        mTime = arguments!!.getLong("lastTime")
        mType = arguments!!.getInt("type")
        unit = UserDao.getTemperatureUnit()
    }

    override fun initViews() {
        super.initViews()

        initChart()


        // The picked time replaces mTime, and the same refresh sequence as the arrows runs. The
        // month, year and week flags are ignored.
        calendarDialog = CalendarSelectDialog(mContext) { time, isMonth, isYear, isWeek ->
            mTime = time
            checkLastTime(mTime)
            refreshTime()
            refreshData()
        }
        // Builds a time on day 1 of the shown month, keeping the current time of day. The month
        // argument is treated as 1-based, so for example 3 becomes Calendar.MONTH 2.
        calendarDialog.setMonthChange { year, month ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            mViewModel.queryDataDay(calendar.timeInMillis / 1000, mType, mDataType)
        }

        // Fixed threshold texts. The Fahrenheit bounds are rounded, not computed with cToF.
        mBinding.tvTemLow.text = if (unit == 0) "< 35℃" else "< 95℉"
        mBinding.tvTemNormal.text = if (unit == 0) "35.0℃-37.2℃" else "95℉-99℉"
        mBinding.tvTemHigh.text = if (unit == 0) "≥ 37.2℃" else "≥ 99℉"
        val unitStr = if (unit == 0) "℃" else "℉"

        mBinding.cardBgRange.tvTitle.text = mContext.getString(R.string.tiwen_tiwenfanwei)
        mBinding.cardBgRange.tvValue.text = "--"
        mBinding.cardBgRange.tvUnit.text = unitStr

        mBinding.cardBgAvg.tvTitle.text = mContext.getString(R.string.tiwen_pingjuntiwen)
        mBinding.cardBgAvg.tvValue.text = "--"
        mBinding.cardBgAvg.tvUnit.text = unitStr

        mBinding.tvUnit.text = unitStr


        mBinding.ivLeft.setOnClickListener {
            preClick()
        }
        mBinding.ivRight.setOnClickListener {
            afterClick()
        }


        // checkLastTime and refreshTime only touch views, and refreshData starts the request whose
        // result arrives through addObserve.
        checkLastTime(mTime)
        refreshTime()
        refreshData()
    }

    override fun addObserve() {
        super.addObserve()
        // first is the time that was requested. A late reply for an earlier period no longer
        // equals mTime and is dropped, so it cannot overwrite the period now shown.
        mViewModel.temperaTureStatisticsData.observe(this) {
            if (it.first != mTime) {
                return@observe
            }
            showChartData(it.second)
        }


        mViewModel.dayListData.observe(this) {
            // Hands the returned day list to the calendar dialog, which is built in initViews
            // before this observer could fire with data.
            calendarDialog.setSchemeDate(it)
        }
    }

    private fun initChart() {
        // The y range is 34–40 °C, or the same bounds run through cToF when unit is not 0.
        mBinding.chartView.setValueRange(if (unit == 0) 34F else UnitConvertUtils.cToF(34F),if (unit == 0) 40F else UnitConvertUtils.cToF(40F))
        // The axis labels sit at 34, 35, 36, 38 and 40 °C, converted the same way as the range.
        mBinding.chartView.setCustomLabel(floatArrayOf(if (unit != 0) UnitConvertUtils.cToF(34F) else 34F , if (unit != 0) UnitConvertUtils.cToF(35F) else 35F, if (unit != 0) UnitConvertUtils.cToF(36F) else 36F, if (unit != 0) UnitConvertUtils.cToF(38F) else 38F, if (unit != 0) UnitConvertUtils.cToF(40F) else 40F))

        mBinding.chartView.setBarColor(Color.parseColor("#69CE87"))
        mBinding.chartView.setHighlightColor(Color.parseColor("#69CE87"))

        mBinding.chartView.setType(mType, mTime)
        mBinding.chartView.setBarType(LY.BAR_TYPE_RANGE)
        // yVals comes from the two-value array [minY, maxY] that showChartData puts in each entry,
        // so index 1 exists whenever the array is non-empty.
        mBinding.chartView.setSelectListener { i, v ->
            if (v?.yVals == null || v.yVals.size == 0) {
                mBinding.tvValue.text = "--"
            } else {
                val start = NumberUtils.formatNumber(v.yVals[0], 1)
                val end = NumberUtils.formatNumber(v.yVals[1], 1)
                mBinding.tvValue.text = "$start-$end"
            }

            // For the year type the index is shown as a month number, so i = 3 gives "3" followed
            // by the month string.
            val date = when (mType) {
                1 -> {
                    val time = DateUtil.getTimeByWeekIndex(mTime, i)
                    DateUtils.formatDateTime(mContext, time * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
                }

                2 -> {
                    val time = DateUtil.getTimeByMonthIndex(mTime, i)
                    DateUtils.formatDateTime(mContext, time * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
                }

                3 -> {
                    "$i${getString(R.string.month)}"
                }

                else -> {
                    ""
                }
            }
            mBinding.tvTime.text = date

        }
        // The initial highlight is derived from mTime for the period type. Other types select 0.
        mBinding.chartView.selectIndex(when (mType) {
            1 -> {
                MA.timeToIndexFromWeek(mTime)
            }

            2 -> {
                MA.timeToIndexFromMonth(mTime)
            }

            3 -> {
                MA.timeToIndexFromYear(mTime)
            }

            else -> {
                0
            }
        })
    }


    /**
     * Steps back one period by converting to milliseconds, shifting, and dividing back to seconds.
     * Types outside 1–3 leave mTime unchanged but still refresh.
     */
    private fun preClick() {
        when (mType) {
            1 -> {
                mTime = DateUtil.addWeek(mTime * 1000, -1) / 1000
            }

            2 -> {
                mTime = DateUtil.addMonth(mTime * 1000, -1) / 1000
            }

            3 -> {
                mTime = DateUtil.addYear(mTime * 1000, -1) / 1000
            }
        }
        checkLastTime(mTime)
        refreshTime()
        refreshData()
    }

    /**
     * Same as preClick but forward. checkLastTime hides this arrow once the current period is
     * reached.
     */
    private fun afterClick() {
        when (mType) {
            1 -> {
                mTime = DateUtil.addWeek(mTime * 1000, 1) / 1000
            }

            2 -> {
                mTime = DateUtil.addMonth(mTime * 1000, 1) / 1000
            }

            3 -> {
                mTime = DateUtil.addYear(mTime * 1000, 1) / 1000
            }
        }

        checkLastTime(mTime)
        refreshTime()
        refreshData()
    }

    /**
     * Hides the forward arrow while t falls in the current week, month or year, so navigation
     * cannot pass today. INVISIBLE keeps its layout space.
     */
    private fun checkLastTime(t: Long) {
        var isEnd = false
        isEnd = when (mType) {
            1 -> {
                HealthUtils.isThisWeek(t)
            }

            2 -> {
                HealthUtils.isThisMonth(t)
            }

            3 -> {
                HealthUtils.isThisYear(t)
            }

            else -> {
                false
            }
        }
        mBinding.ivRight.visibility = if (isEnd) View.INVISIBLE else View.VISIBLE
    }

    private fun refreshTime() {
        when (mType) {
            1 -> {
                // Both ends of the week counted from Monday, in seconds, are used for the title
                // range.
                val monday = DateUtil.getFirstDayOfWeekFromMonDay(mTime)
                val sunday = DateUtil.getEndDayOfWeekFromMonDay(mTime)
                mBinding.tvTitleDate.text = DateUtils.formatDateRange(
                    mContext,
                    monday * 1000,
                    sunday * 1000,
                    DateUtils.FORMAT_ABBREV_TIME
                )
            }

            2 -> {
                // Shows the month and year numerically, without the day.
                mBinding.tvTitleDate.text = DateUtils.formatDateTime(mContext, mTime * 1000, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_NO_MONTH_DAY)
            }

            3 -> {
                // The year is formatted from milliseconds, then the localized year suffix is
                // appended.
                mBinding.tvTitleDate.text = DateUtil.toString(mTime * 1000, "yyyy") + getString(R.string.year)
            }
        }
    }

    /**
     * Computes the period bounds in seconds, then blanks the chart and cards before requesting, so
     * old values are not shown while the reply is pending.
     */
    private fun refreshData() {
        val start: Long
        val end: Long
        if (mType == 1) {
            start = DateUtil.getFirstDayOfWeekFromMonDay(mTime)
            end = DateUtil.getEndDayOfWeekFromMonDay(mTime)
        } else if (mType == 2) {
            start = DateUtil.getFirstDayOfMonth(mTime)
            end = DateUtil.getEndDayOfMonth(mTime)
        } else if (mType == 3) {
            start = DateUtil.getFirstDayOfYear(mTime)
            end = DateUtil.getEndDayOfYear(mTime)
        } else {
            end = 0
            start = 0
        }

        mBinding.chartView.setData(BarChartData(mTime, emptyList()))

        mBinding.cardBgRange.tvValue.text = "--"
        mBinding.cardBgAvg.tvValue.text = "--"

        mViewModel.requestTemperatureStatistics(mTime, start, end)
    }


    private fun showChartData(list: List<HealthData>) {
        // The reply can arrive after the fragment is detached, and touching views then is skipped.
        if (activity == null || !isAdded) {
            return
        }
        if (CollectionUtils.isEmpty(list)) {
            mBinding.cardBgRange.tvValue.text = "--"
            mBinding.cardBgAvg.tvValue.text = "--"

            selectLast(null)
            return
        }
        // Only the first item is read. Its summary keys give the cards, and its detailList gives
        // one bar per entry.
        val item = list[0]
        val detailList = item.detailList
        if (CollectionUtils.isEmpty(detailList)) {

            mBinding.cardBgRange.tvValue.text = "--"
            mBinding.cardBgAvg.tvValue.text = "--"
            selectLast(null)
            return
        }

        var min = item.getValueF("minimum").toFloat()
        var max = item.getValueF("maximum").toFloat()
        var avg = item.getValueF("average").toFloat()

        // The summary values come in Celsius and are converted only for unit 1.
        if (unit == 1) {
            min = UnitConvertUtils.cToF(min)
            max = UnitConvertUtils.cToF(max)
            avg = UnitConvertUtils.cToF(avg)
        }

        var resultList = ArrayList<BarEntry>()

        // Each detail becomes a stacked entry at x = position holding [minY, maxY], which the
        // select listener reads back as the range text.
        for (value in detailList) {
            val position = value.position
            var minY = value.getValueF("minY")
            var maxY = value.getValueF("maxY")
            if (unit == 1) {
                minY = UnitConvertUtils.cToF(minY)
                maxY = UnitConvertUtils.cToF(maxY)
            }
            resultList.add(BarEntry(position.toFloat(), floatArrayOf(minY, maxY)))
        }


        mBinding.cardBgRange.tvValue.text = "${NumberUtils.formatNumber(min, 1)}-${NumberUtils.formatNumber(max, 1)}"
        // An average of 0 or below is treated as no data and shown as "--".
        mBinding.cardBgAvg.tvValue.text = if (avg > 0) NumberUtils.formatNumber(avg, 1).toString() else "--"


        mBinding.chartView.setData(BarChartData(mTime, resultList))
        // The highlight moves to the last bar that has data.
        selectLast(resultList)
    }

    /**
     * Unlike setMonthChange, which passes day 1 of a month, this passes mTime itself to
     * queryDataDay.
     */
    fun showCalendarDialog() {
        calendarDialog.show(mTime)
        mViewModel.queryDataDay(mTime, mType, mDataType)
    }


    fun share(position: Int) {
        // Renders shareLayout to a JPEG named with the current millisecond time, then passes the
        // file and position to EG.startTemperatureShareActivity.
        val file = ImageUtils.viewSaveToImage(mBinding.shareLayout, "temperature_${System.currentTimeMillis()}.jpg")
        EG.startTemperatureShareActivity(mContext, file, position)
    }

    /**
     * With no entries, a default index is picked: 7 for week, MA.getDayCount(mTime) for month, 12
     * for year, else 0. Otherwise the x of the last entry is used, so bars at x 0..4 select index
     * 4.
     */
    private fun selectLast(list: List<Entry>?) {
        if (CollectionUtils.isEmpty(list)) {
            val index = when (mType) {
                1 -> 7
                2 -> MA.getDayCount(mTime)
                3 -> 12
                else -> 0
            }

            mBinding.chartView.selectIndex(index)

            return
        }
        // The float x is truncated to an Int index. The non-empty check above makes list!!
        // non-null here.
        val index = list!!.last().x.toInt()
        mBinding.chartView.selectIndex(index)
    }

}
