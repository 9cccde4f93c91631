/*
 * Shows one day of temperature samples on a line chart, with the day's highest, lowest and
 * average. currentTime is a day start in seconds. The arrows and the calendar dialog move it and
 * call loadData, which requests that day's type 10007 records. Every value passes through conv
 * before it reaches the texts or the chart, so the unit read once in initData applies to the axis,
 * the labels and the data alike.
 */
package bq

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import bf.DF
import bf.MA
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.chart.data.LineChartData
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.TemperatureViewModel
import com.hh.hre.thh.databinding.FragmentHealthPeriodBinding

/** Temperature day page: every sample of the day on a 34-40 ℃ line (℉ when the user's unit is 1); argument lastTime (s). */
class MU : BaseFragment<TemperatureViewModel, FragmentHealthPeriodBinding>(), DF.OnSelectListener {
    private val mDataType = 10007
    private var currentTime = 0L
    private var unit = 0
    private var calendarDialog: CalendarSelectDialog? = null

    override fun initData() {
        currentTime = DateUtil.getDayStartTime(arguments?.getLong("lastTime") ?: DateUtil.getDayStartTime())
        unit = UserDao.getTemperatureUnit()
    }

    /**
     * Input is Celsius, and any unit other than 0 converts it to Fahrenheit.
     */
    private fun conv(c: Float) = if (unit == 0) c else UnitConvertUtils.cToF(c)

    override fun initViews() {
        // Stepping back an hour from the day start lands in the previous day, and that day's start
        // is then taken.
        mBinding.ivLast.setOnClickListener { currentTime = DateUtil.getDayStartTime(currentTime - 3600); loadData() }
        // 25 hours past the day start still falls in the next day even when a day runs longer than
        // 86400 s. Its day start is therefore the next day's start.
        mBinding.ivRight.setOnClickListener { currentTime = DateUtil.getDayStartTime(currentTime + 86400 + 3600); loadData() }
        mBinding.mBarChart.visibility = View.GONE
        val color = Color.parseColor("#69CE87")
        mBinding.mLineChart.apply {
            setLineColor(color)
            setIndicatorColor(color)
            setValueRange(conv(34f), conv(40f))
            // Labels are placed at Celsius values and converted to the display unit, the same as
            // the data.
            setCustomLabel(floatArrayOf(34f, 35f, 36f, 38f, 40f).map { conv(it) }.toFloatArray())
            setSelectListener(this@MU)
        }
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
        mBinding.tvDay.text = DateUtils.formatDateTime(mContext, currentTime * 1000, DateUtils.FORMAT_SHOW_DATE)
        mBinding.ivRight.visibility = if (HealthUtils.isThisDay(currentTime)) View.INVISIBLE else View.VISIBLE
        mViewModel.requestHealthData(mDataType, currentTime, DateUtil.getDayEndTime(currentTime), "", 1, false, false)
    }

    private fun showData(list: List<HealthData>) {
        if (activity == null || !isAdded) return
        val values = list.map { conv(it.valueF) }
        // The texts show the converted values to one decimal place. A day with no samples shows
        // --.
        mBinding.tvMax.text = values.maxOrNull()?.let { NumberUtils.formatNumberToStr(it, 1) } ?: "--"
        mBinding.tvMin.text = values.minOrNull()?.let { NumberUtils.formatNumberToStr(it, 1) } ?: "--"
        mBinding.tvAvg.text = if (values.isEmpty()) "--" else NumberUtils.formatNumberToStr(values.average(), 1)
        val entries = list.map { Entry(MA.timeToIndex(it.time).toFloat(), conv(it.valueF)) }.sortedBy { it.x }
        mBinding.mLineChart.setData(LineChartData(currentTime, entries))
        // Selects the last sample's x. An empty day falls back to 1440 - 1.
        mBinding.mLineChart.selectIndex(entries.lastOrNull()?.x?.toInt() ?: (1440 - 1))
    }

    override fun onSelect(index: Int, entry: Entry?) {
        mBinding.tvTime.text = DateUtil.getDayTime(index)
        // The unit sign uses the same unit check as conv.
        mBinding.tvValue.text = entry?.let { "${NumberUtils.formatNumberToStr(it.y, 1)}${if (unit == 0) "\u2103" else "\u2109"}" } ?: "--"
    }

    fun showCalendarDialog() {
        calendarDialog?.show(currentTime)
        // Passes mode 0 so the calendar marks the days that have data.
        mViewModel.queryDataDay(currentTime, 0, mDataType)
    }

    fun share(position: Int) {
        EG.startTemperatureShareActivity(mContext, ImageUtils.viewSaveToImage(mBinding.shareLayout, "temperature_${System.currentTimeMillis()}.jpg"), position)
    }
}
