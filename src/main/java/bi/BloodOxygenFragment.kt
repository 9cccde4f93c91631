/*
 * Shows one day of blood-oxygen readings as a line chart with maximum, minimum and average
 * figures, and lets the user step a day at a time or pick a day from a calendar. initData picks
 * the starting day, loadData turns it into begin and end bounds and asks the view model for
 * records, and the healthLiveData observer draws whatever arrives. Times are kept in seconds and
 * multiplied by 1000 wherever a millisecond API is called.
 */
package bi

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import bf.DF
import bf.MA
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseFragment
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.commonui.chart.data.LineChartData
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentBloodoxygenDayBinding
import java.util.Calendar

class BloodOxygenFragment : BaseFragment<HealthDataViewModel, FragmentBloodoxygenDayBinding>(),
    DF.OnSelectListener {
    private var mType = 0
    /**
     * Data type code passed to every view-model request made here.
     */
    private val mDataType = 10003
    /**
     * Start of the day on screen, in seconds.
     */
    private var currentTime: Long = 0
    /**
     * Bounds of the most recently requested day, also used as the chart's base time.
     */
    private var beginTime: Long = 0
    private var endTime: Long = 0
    private var today: Long = 0
    private var calendarDialog: CalendarSelectDialog? = null
    private val mCache = mutableMapOf<String, List<HealthData>>()


    override fun initData() {
        today = DateUtil.getDayStartTime()
        // Falls back to today when there are no arguments or no lastTime entry.
        val lastTime = arguments?.getLong("lastTime", today) ?: today
        currentTime = DateUtil.getDayStartTime(lastTime)
    }

    override fun initViews() {
        super.initViews()
        mBinding.ivLast.setOnClickListener { onClick(it) }
        mBinding.ivRight.setOnClickListener { onClick(it) }

        val lineColor = Color.parseColor("#41BA41")
        mBinding.mNormalLineChart.setSmooth(true)
        mBinding.mNormalLineChart.setLineColor(lineColor)
        mBinding.mNormalLineChart.setIndicatorColor(lineColor)
        mBinding.mNormalLineChart.setFillDrawable(
            ContextCompat.getDrawable(mContext, R.drawable.shape_bo_chart_fill)
        )
        // Readings are plotted between 60 and 105, with labels every 8 units from 60 to 100.
        mBinding.mNormalLineChart.setValueRange(60f, 105f)
        mBinding.mNormalLineChart.setCustomLabel(floatArrayOf(60f, 68f, 76f, 84f, 92f, 100f))
        mBinding.mNormalLineChart.setSelectListener(this)

        // Picking a day makes it current, updates the forward arrow and reloads.
        calendarDialog = CalendarSelectDialog(mContext) { dayTime, _, _, _ ->
            currentTime = dayTime
            checkLastTime(currentTime)
            loadData()
        }.apply {
            setMonthChange { year, month ->
                val calendar: Calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.YEAR, year)
                // The dialog reports a 1-based month, but Calendar.MONTH is 0-based. The day is the
                // first of the month; the other fields keep their current values.
                calendar.set(Calendar.MONTH, month - 1)
                // Converted to seconds to match the other queryDataDay call, which passes
                // currentTime.
                val time: Long = calendar.timeInMillis / 1000
                mViewModel.queryDataDay(time, mType, mDataType)
            }
        }
        // Hides the forward arrow right away if the fragment opens on today.
        checkLastTime(currentTime)
    }

    override fun loadData() {
        beginTime = DateUtil.getDayStartTime(currentTime)
        endTime = DateUtil.getDayEndTime(currentTime)
        mBinding.tvDay.text = DateUtils.formatDateTime(
            mContext,
            currentTime * 1000,
            DateUtils.FORMAT_SHOW_DATE
        )
        mViewModel.requestHealthData(mDataType, beginTime, endTime, "", 1, true, false)
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.healthLiveData.observe(this) {
            val list = it.second as List<HealthData>
            // The key uses the bounds of the latest request, not of the request that produced this
            // result.
            mCache["${beginTime}_${endTime}"] = list
            showChartData(list)
        }
        mViewModel.dayListData.observe(this) { it ->
            calendarDialog?.setSchemeDate(it)
        }
    }

    private fun onClick(view: View) {
        if (view.id == R.id.iv_last || view.id == R.id.iv_right) {
            // addDay works in milliseconds, so currentTime is converted there and back.
            val day = if (view.id == R.id.iv_last) -1 else 1
            currentTime = DateUtil.addDay(currentTime * 1000, day) / 1000
            checkLastTime(currentTime)
            loadData()
        }
    }

    private fun showChartData(healthDataList: List<HealthData>) {
        if (activity == null || !isAdded) return
        val cacheBo = arrayListOf<Entry>()
        healthDataList.forEach {
            // x comes from MA.timeToIndex of the record time, and y is the reading.
            val entry = Entry(MA.timeToIndex(it.time).toFloat(), it.value.toFloat())
            cacheBo.add(entry)
        }

        // An empty list gives 0 for max and min. Its average is NaN, which toInt turns into 0, so
        // all three labels show "--". For values 95, 97 and 98 the average 96.67 is cut to 96.
        val maxY = healthDataList.maxOfOrNull { it.value } ?: 0
        val minY = healthDataList.minOfOrNull { it.value } ?: 0
        val eachY = healthDataList.map { it.value }.average().toInt()

        mBinding.tvMax.text = if (maxY <= 0) "--" else "$maxY"
        mBinding.tvMin.text = if (minY <= 0) "--" else "$minY"
        mBinding.tvAvg.text = if (eachY <= 0) "--" else "$eachY"

        mBinding.mNormalLineChart.setData(
            LineChartData(
                beginTime,
                cacheBo.sortedBy { it.x })
        )
        // Selects the rightmost point. Elvis binds looser than minus, so an empty day falls back
        // to index 1439.
        mBinding.mNormalLineChart.selectIndex(
            cacheBo.map { it.x }.maxOrNull()?.toInt() ?: 1440 - 1
        )
    }

    override fun onSelect(index: Int, entry: Entry?) {
        mBinding.tvTime.text = DateUtil.getDayTime(index)
        // The value is cut, not rounded: 97.6 shows as 97%.
        mBinding.tvValue.text = if (entry == null) "--%" else "${entry.y.toInt()}%"
    }

    fun showCalendarDialog() {
        calendarDialog?.show(currentTime)
        // Requests the days with data so the dialog can mark them.
        mViewModel.queryDataDay(currentTime, mType, mDataType)
    }

    fun share(position: Int) {
        // Renders shareLayout to a JPEG named with the current milliseconds, then passes its path
        // and the caller's position on.
        val imagePath: String = ImageUtils.viewSaveToImage(
            mBinding.shareLayout,
            "bloodOxygen_${System.currentTimeMillis()}.jpg"
        )
        DN.startShareBloodOxygenShareActivity(mContext, imagePath, position)
    }

    private fun checkLastTime(lastTime: Long) {
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        mBinding.ivRight.visibility =
            if (HealthUtils.isThisDay(lastTime)) View.INVISIBLE else View.VISIBLE
    }

    companion object {
        fun newInstance(lastTime: Long, type: Int): BloodOxygenFragment {
            val fragment = BloodOxygenFragment()
            val bundle = Bundle()
            bundle.putLong("lastTime", lastTime)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
