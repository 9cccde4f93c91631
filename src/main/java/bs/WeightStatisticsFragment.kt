/*
 * Summarises one week, month or year of weight records. loadData sets beginTime and endTime from
 * currentTime and the type, then requests the records; the observer sorts them and fills the cards
 * and the chart. The arrows move one period and reload, and the right arrow is hidden on the
 * current period. Values are stored in kg and converted for display when the unit is 2; onSelect,
 * called by the chart, converts back to kg for the BMI class.
 */
package bs

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import bf.DF
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.chart.data.LineChartData
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentWeightStatisticsBinding

/** Weight week (type 1), month (2) or year (3) page: average weight and BMI, their change and the trend of daily (monthly) averages; arguments lastTime (s), type. */
class WeightStatisticsFragment : BaseFragment<HealthDataViewModel, FragmentWeightStatisticsBinding>(), DF.OnSelectListener {
    /**
     * 1 is week, 2 is month, and any other value is year.
     */
    private var mType = 1
    private var currentTime = 0L
    /**
     * Period bounds in seconds, written by loadData and read by show to place the chart slots.
     */
    private var beginTime = 0L
    private var endTime = 0L
    private var pound = false

    override fun initData() {
        mType = arguments?.getInt("type", 1) ?: 1
        currentTime = DateUtil.getDayStartTime(arguments?.getLong("lastTime") ?: DateUtil.getDayStartTime())
        pound = UserDao.getUnit() == 2
    }

    override fun initViews() {
        val unit = if (pound) "lb" else "kg"
        mBinding.tvWeightUnit.text = unit
        mBinding.cardWeightAvg.tvTitle.setText(R.string.weight_avg)
        mBinding.cardWeightAvg.tvUnit.text = unit
        mBinding.cardBmiAvg.tvTitle.setText(R.string.weight_bmi_avg)
        mBinding.cardChangeWeight.tvTitle.setText(R.string.weight_change)
        mBinding.cardChangeWeight.tvUnit.text = unit
        mBinding.cardChangeBmi.tvTitle.setText(R.string.weight_bmi_change)
        mBinding.ivLeft.setOnClickListener { page(-1) }
        mBinding.ivRight.setOnClickListener { page(1) }
        mBinding.chartView.apply {
            setLineColor(Color.parseColor("#4FC3A1"))
            setIndicatorColor(Color.parseColor("#4FC3A1"))
            // The lb ceiling is roughly the 150 kg ceiling times 2.2.
            setValueRange(0f, if (pound) 330f else 150f)
            setSelectListener(this@WeightStatisticsFragment)
        }
    }

    override fun addObserve() {
        mViewModel.healthLiveData.observe(this) { show(it.second.sortedBy { d -> d.time }) }
    }

    override fun loadData() {
        beginTime = when (mType) { 1 -> DateUtil.getFirstDayOfWeekFromMonDay(currentTime); 2 -> DateUtil.getFirstDayOfMonth(currentTime); else -> DateUtil.getFirstDayOfYear(currentTime) }
        endTime = when (mType) { 1 -> DateUtil.getEndDayOfWeekFromMonDay(currentTime); 2 -> DateUtil.getEndDayOfMonth(currentTime); else -> DateUtil.getEndDayOfYear(currentTime) }
        mBinding.tvTitleDate.text = DateUtils.formatDateRange(mContext, beginTime * 1000, endTime * 1000, DateUtils.FORMAT_SHOW_DATE)
        val last = when (mType) { 1 -> HealthUtils.isThisWeek(currentTime); 2 -> HealthUtils.isThisMonth(currentTime); else -> HealthUtils.isThisYear(currentTime) }
        mBinding.ivRight.visibility = if (last) View.INVISIBLE else View.VISIBLE
        mViewModel.requestHealthData(EJ.TYPE, beginTime, endTime, "", 1, false, false)
    }

    private fun page(step: Int) {
        currentTime = when (mType) {
            // These helpers take and return milliseconds, hence the conversions around them.
            1 -> DateUtil.addWeek(currentTime * 1000, step); 2 -> DateUtil.addMonth(currentTime * 1000, step); else -> DateUtil.addYear(currentTime * 1000, step)
        } / 1000
        loadData()
    }

    private fun w(kg: Float) = if (pound) kg * 2.2046226f else kg

    private fun show(list: List<HealthData>) {
        if (activity == null || !isAdded) return
        // A year has 12 monthly slots; other periods take their slot count from the days between
        // beginTime and endTime.
        val slots = if (mType == 3) 12 else DateUtil.getTimeDifferenceDays(beginTime, endTime)
        val entries = list.groupBy { if (mType == 3) DateUtil.getMonth(it.time) else DateUtil.getTimeDifferenceDays(beginTime, DateUtil.getDayStartTime(it.time)) + 1 }
            .map { (slot, v) -> Entry((slot - 1) * 1439f / (slots - 1), w(v.map { it.valueF }.average().toFloat())).apply { data = v[0].time } }
        // The average of an empty list is NaN, but every card shows -- when the list is empty.
        val avg = list.map { it.valueF }.average().toFloat()
        // Last minus first record of the sorted period, in kg.
        val change = if (list.isEmpty()) 0f else list.last().valueF - list.first().valueF
        mBinding.cardWeightAvg.tvValue.text = if (list.isEmpty()) "--" else NumberUtils.formatNumberToStr(w(avg), 1)
        mBinding.cardBmiAvg.tvValue.text = if (list.isEmpty()) "--" else NumberUtils.formatNumberToStr(EJ.bmi(avg), 1)
        mBinding.cardChangeWeight.tvValue.text = if (list.isEmpty()) "--" else NumberUtils.formatNumberToStr(w(change), 1)
        mBinding.cardChangeBmi.tvValue.text = if (list.isEmpty()) "--" else NumberUtils.formatNumberToStr(EJ.bmi(list.last().valueF) - EJ.bmi(list.first().valueF), 1)
        mBinding.tvTimeRange.text = if (list.isEmpty()) "" else DateUtils.formatDateRange(mContext, list.first().time * 1000, list.last().time * 1000 + 1, DateUtils.FORMAT_SHOW_DATE)
        mBinding.chartView.setData(LineChartData(beginTime, entries))
        // Selects the newest point, or the end of the axis when there are no points.
        mBinding.chartView.selectIndex(entries.lastOrNull()?.x?.toInt() ?: 1439)
    }

    override fun onSelect(index: Int, entry: Entry?) {
        mBinding.tvWeightValue.text = entry?.let { NumberUtils.formatNumberToStr(it.y, 1) } ?: "--"
        // Year points are labelled without the day of month.
        mBinding.tvTime.text = (entry?.data as? Long)?.let { DateUtils.formatDateTime(mContext, it * 1000, DateUtils.FORMAT_SHOW_DATE or if (mType == 3) DateUtils.FORMAT_NO_MONTH_DAY else 0) } ?: ""
        // Entry y is in the display unit, so lb is turned back into kg before computing BMI.
        // Example: 154 lb gives about 69.9 kg.
        mBinding.tvBpType.setText(EJ.bmiType(if (entry == null) 0f else EJ.bmi(if (pound) entry.y / 2.2046226f else entry.y)))
    }
}
