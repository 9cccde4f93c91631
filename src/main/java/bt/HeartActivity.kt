/*
 * Shows one day of heart-rate records (type 10001) as a line chart, with the highest, lowest and
 * average value. The day moves one at a time with the arrows or is picked from a calendar.
 * loadData requests the day's records and the observer redraws; the chart reports the selected
 * point back through onSelect. The top bar menu either shares the share layout as an image or
 * opens the calendar, which is then filled with the days that have data.
 */
package bt

import a.TopBar
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import bf.DF
import bf.MA
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseActivity
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.common.utils.ShareUtils
import com.evvara.commonui.chart.data.LineChartData
import com.evvara.commonui.dialog.HomeTopDialog
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityHeartBinding

/** Heart-rate day page (route /health/heart): the day's readings as a line, max/min/average and the reference ranges. */
class HeartActivity : BaseActivity<HealthDataViewModel, ActivityHeartBinding>(), DF.OnSelectListener {
    private val mDataType = 10001
    private var currentTime = 0L
    /**
     * Created in initViews and kept so the dayListData observer can mark days on it.
     */
    private var calendarDialog: CalendarSelectDialog? = null

    override fun initData() {
        currentTime = DateUtil.getDayStartTime(intent.getLongExtra("lastTime", DateUtil.getDayStartTime()))
    }

    override fun initViews() {
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
            override fun onClickMenu() = showMenu()
        })
        mBinding.ivLast.setOnClickListener { changeDay(-1) }
        mBinding.ivRight.setOnClickListener { changeDay(1) }
        val color = Color.parseColor("#FC5A5A")
        mBinding.mHeartLineChart.apply {
            setLineColor(color)
            setIndicatorColor(color)
            setValueRange(30f, 200f)
            setCustomLabel(floatArrayOf(40f, 80f, 120f, 160f, 200f))
            setSelectListener(this@HeartActivity)
        }
        // A picked day is normalised to its start before reloading.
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
        mBinding.ivRight.visibility = if (HealthUtils.isThisDay(currentTime)) View.INVISIBLE else View.VISIBLE
        mBinding.tvDay.text = DateUtils.formatDateTime(this, currentTime * 1000, DateUtils.FORMAT_SHOW_DATE)
        mViewModel.requestHealthData(mDataType, currentTime, DateUtil.getDayEndTime(currentTime), "", 1, false, false)
    }

    private fun changeDay(days: Int) {
        // addDay works in milliseconds; the result is turned back into seconds.
        currentTime = DateUtil.addDay(currentTime * 1000, days) / 1000
        loadData()
    }

    private fun showData(list: List<HealthData>) {
        // Zero or negative values are left out of the max, min and average, but the chart still
        // plots every record.
        val values = list.map { it.value }.filter { it > 0 }
        mBinding.tvMax.text = values.maxOrNull()?.toString() ?: "--"
        mBinding.tvMin.text = values.minOrNull()?.toString() ?: "--"
        // Truncated, not rounded: 72, 75 and 80 average 75.67 and show as 75.
        mBinding.tvAvg.text = if (values.isEmpty()) "--" else "${values.average().toInt()}"
        val entries = list.map { Entry(MA.timeToIndex(it.time).toFloat(), it.value.toFloat()) }.sortedBy { it.x }
        mBinding.mHeartLineChart.setData(LineChartData(currentTime, entries))
        // Highlights the last point, or index 1439 when the day has no points.
        mBinding.mHeartLineChart.selectIndex(entries.lastOrNull()?.x?.toInt() ?: (1440 - 1))
    }

    override fun onSelect(index: Int, entry: Entry?) {
        // The time label follows the selected index even when no entry is there; in that case the
        // value shows --.
        mBinding.tvTime.text = DateUtil.getDayTime(index)
        mBinding.tvValue.text = entry?.y?.toInt()?.toString() ?: "--"
    }

    private fun showMenu() {
        val menus = listOf(HomeTopDialog.MenuBean(getString(R.string.fenxiang), 0),
            HomeTopDialog.MenuBean(getString(R.string.health_history), 0))
        HomeTopDialog(this, menus) {
            when (it) {
                0 -> ShareUtils.shareImage(this, ImageUtils.viewSaveToImage(mBinding.shareLayout, "heart_${System.currentTimeMillis()}.jpg"))
                1 -> {
                    // The calendar opens on the shown day. queryDataDay then asks which days have
                    // heart data, and the answer reaches the dialog through the dayListData
                    // observer.
                    calendarDialog?.show(currentTime)
                    mViewModel.queryDataDay(currentTime, 0, mDataType)
                }
            }
        }.showMenuDialog()
    }
}
