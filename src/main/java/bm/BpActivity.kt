/*
 * Shows one day of blood-pressure records. loadData requests the day's type 10002 data, and the
 * observed result is bucketed by hour into range bars from diastolic to systolic, plus text
 * summaries. The day is held in currentTime as a day start in seconds; the launch extra, the
 * arrows and the calendar dialog all set it and call loadData again. Touching a bar reports back
 * through onSelect. The menu either shares a capture of shareLayout or opens the calendar, marked
 * with the days that hold data.
 */
package bm

import a.TopBar
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import bf.DD
import bf.LY
import com.github.mikephil.charting.data.BarEntry
import com.evvara.common.base.BaseActivity
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBloodPressureBinding
import java.util.Calendar

/** Blood-pressure day page (route /health/bp): one diastolic..systolic bar per hour, the day's highest, lowest and average, the latest reading and the reference table. */
class BpActivity : BaseActivity<HealthDataViewModel, ActivityBloodPressureBinding>(), DD.OnSelectListener {
    private val mDataType = 10002
    private var currentTime = 0L
    private var calendarDialog: CalendarSelectDialog? = null

    override fun initData() {
        // The lastTime extra is in seconds and is snapped to its day start. Without the extra, the
        // page opens on today.
        currentTime = DateUtil.getDayStartTime(intent.getLongExtra("lastTime", DateUtil.getDayStartTime()))
    }

    override fun initViews() {
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = showMenu()
        })
        mBinding.ivLast.setOnClickListener { changeDay(-1) }
        mBinding.ivRight.setOnClickListener { changeDay(1) }
        mBinding.mBpBarChart.apply {
            barType = LY.BAR_TYPE_RANGE
            setBarColor(Color.parseColor("#80FC8281"))
            setHighlightColor(Color.parseColor("#FC8281"))
            setValueRange(40f, 200f)
            setCustomLabel(floatArrayOf(40f, 80f, 120f, 160f, 200f))
            setSelectListener(this@BpActivity)
        }
        calendarDialog = CalendarSelectDialog(this) { time, _, _, _ ->
            currentTime = DateUtil.getDayStartTime(time)
            loadData()
        }
    }

    override fun addObserve() {
        mViewModel.healthLiveData.observe(this) { showData(it.second) }
        mViewModel.dayListData.observe(this) { calendarDialog?.setSchemeDate(it) }
    }

    override fun loadData() {
        // The forward arrow is hidden on today, so paging can't reach future days. INVISIBLE keeps
        // its layout space.
        mBinding.ivRight.visibility = if (HealthUtils.isThisDay(currentTime)) View.INVISIBLE else View.VISIBLE
        mBinding.tvDay.text = DateUtils.formatDateTime(this, currentTime * 1000, DateUtils.FORMAT_SHOW_DATE)
        mViewModel.requestHealthData(mDataType, currentTime, DateUtil.getDayEndTime(currentTime), "", 1, false, false)
    }

    private fun changeDay(days: Int) {
        // addDay works in milliseconds, so the seconds value is scaled up and then back down.
        currentTime = DateUtil.addDay(currentTime * 1000, days) / 1000
        loadData()
    }

    /** Records come oldest first; within an hour the latest reading wins. */
    private fun showData(list: List<HealthData>) {
        // Each hour of the day maps to one record, and later records overwrite earlier ones. For
        // example, readings at 08:05 and 08:40 leave only the 08:40 one for hour 8.
        val byHour = LinkedHashMap<Int, HealthData>()
        val calendar = Calendar.getInstance()
        list.forEach {
            calendar.timeInMillis = it.time * 1000
            byHour[calendar.get(Calendar.HOUR_OF_DAY)] = it
        }
        val entries = byHour.map { (hour, d) ->
            BarEntry(hour.toFloat(), floatArrayOf(d.getValue("value_diastolic").toFloat(), d.getValue("value_systolic").toFloat()))
        }.sortedBy { it.x }
        val last = list.lastOrNull()
        mBinding.tvLatest.text = if (last == null) "--/--" else "${last.getValue("value_systolic")}/${last.getValue("value_diastolic")}"
        val sys = list.map { it.getValue("value_systolic") }
        val dia = list.map { it.getValue("value_diastolic") }
        // Highest and lowest are taken per column, so the two halves can come from different
        // readings. For example, 130/85 and 140/80 give a highest of 140/85.
        mBinding.tvMax.text = if (list.isEmpty()) "--/--" else "${sys.max()}/${dia.max()}"
        mBinding.tvMin.text = if (list.isEmpty()) "--/--" else "${sys.min()}/${dia.min()}"
        mBinding.tvAvg.text = if (list.isEmpty()) "--/--" else "${sys.average().toInt()}/${dia.average().toInt()}"
        mBinding.mBpBarChart.setType(0, currentTime)
        mBinding.mBpBarChart.setData(BarChartData(currentTime, entries))
        // Selects the last hour that has data, or hour 23 when the day is empty.
        mBinding.mBpBarChart.selectIndex(entries.lastOrNull()?.x?.toInt() ?: 23)
    }

    override fun onSelect(index: Int, entry: BarEntry?) {
        mBinding.tvTime.text = String.format("%02d:00-%02d:59", index, index)
        val vals = entry?.yVals
        // Swaps the pair back to systolic/diastolic order. An empty hour shows --/--.
        mBinding.tvValue.text = if (vals == null) "--/--" else "${vals[1].toInt()}/${vals[0].toInt()}"
    }

    private fun showMenu() {
        val menus = listOf(HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0),
            HomeTopDialog.MenuBean(getString(R.string.health_history), 0))
        HomeTopDialog(this, menus) {
            when (it) {
                // Index 0 captures shareLayout into a timestamped file and shares it. Index 1
                // opens the calendar and asks for the days with data, which setSchemeDate then
                // marks.
                0 -> ShareUtils.shareImage(this, ImageUtils.viewSaveToImage(mBinding.shareLayout, "bp_${System.currentTimeMillis()}.jpg"))
                1 -> {
                    calendarDialog?.show(currentTime)
                    mViewModel.queryDataDay(currentTime, 0, mDataType)
                }
            }
        }.showMenuDialog()
    }
}
