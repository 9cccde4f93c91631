/*
 * A fragment that charts one health data type (code 10010) as bars over a week, month or year, and
 * lets the user move between periods with arrows or a calendar dialog. initData reads the period
 * type and start time from the arguments, and initViews sets the labels, the dialog and the chart.
 * loadData turns currentTime into the beginTime/endTime range, which is shown from mCache or
 * requested from the view model. The healthLiveData observer caches each result under its
 * "begin_end" key and draws it only if that range is still on screen. showChartData fills the
 * totals, rescales the axis and selects a bar, whose selection comes back through onSelect.
 */
package br

import android.os.Bundle
import android.text.format.DateUtils
import android.view.View

import androidx.core.content.ContextCompat

import bf.DD
import bf.LY
import bf.MA

import com.blankj.utilcode.util.CollectionUtils
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseFragment
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.ImageUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HealthItem
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentValidnormalBinding

import java.util.Calendar

import kotlin.collections.HashMap

/**
 * Implements DD.OnSelectListener so the bar chart can report the selected bar to onSelect.
 */
class MW : BaseFragment<HealthDataViewModel, FragmentValidnormalBinding>(),
    DD.OnSelectListener {

    // 1 周 2 月 3 年
    private var mType: Int = 1
    //查询的类型
    private val mDataType = 10010
    //记录当前选择的时间信息
    private var currentTime = 0L
    /**
     * Range bounds in seconds (they are multiplied by 1000 before formatting). Joined as
     * "begin_end", they form the cache key in loadData and the match test in the observer.
     */
    private var beginTime = 0L
    private var endTime = 0L
    private var today = 0L

    //结果缓存，减少加载图表时的请求
    private val mCache: MutableMap<String, List<HealthData>> = HashMap()
    /**
     * Created in initViews; showCalendarDialog and the dayListData observer both dereference it,
     * so they rely on initViews having run.
     */
    private lateinit var calendarDialog: CalendarSelectDialog

    companion object {

        /**
         * type is 1 for week, 2 for month, 3 for year; lastTime is a time in seconds whose period
         * is shown first.
         */
        fun newInstance(lastTime: Long, type: Int): MW {
            val fragment = MW()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putLong("lastTime", lastTime)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // A missing "type" falls back to week, but the next line needs the arguments Bundle to be
        // present, as newInstance provides.
        mType = arguments?.getInt("type", 1) ?: 1
        currentTime = arguments!!.getLong("lastTime")
        today = DateUtil.getDayStartTime()
    }

    override fun initViews() {

        // Set before the when, so any mType outside 1..3 keeps the weekly texts.
        mBinding.tvTip1.text = getString(R.string.youxiaohuodong_benzhouleiji)
        mBinding.tvTip2.text = getString(R.string.youxiaohuodong_mubiao)

        when (mType) {
            1 -> {
                // 按周查询，每周一天的数据
                mBinding.tvTip1.text = getString(R.string.youxiaohuodong_benzhouleiji)
                mBinding.tvTip2.text = getString(R.string.youxiaohuodong_mubiao)
            }

            2 -> {
                // 按月查询,每天一个数据
                mBinding.tvTip1.text = getString(R.string.youxiaohuodong_benyueleiji)
                mBinding.tvTip2.text = getString(R.string.youxiaohuodong_meizhoupingjun)
            }

            3 -> {
                // 按年查询，每月一个数据
                mBinding.tvTip1.text = getString(R.string.youxiaohuodong_bennianleiji)
                mBinding.tvTip2.text = getString(R.string.string_month_avg)
            }
        }

        //日历
        calendarDialog = CalendarSelectDialog(mContext) { calendar: Long, _: Int, _: Int, _: Int ->
            currentTime = calendar
            // Picking a date moves to the period that contains it, updates the right arrow, then
            // reloads.
            checkLastTime(currentTime)
            loadData()
        }
        // Paging the dialog to another month asks for the days that have data; the answer arrives
        // through dayListData and is marked with setSchemeDate.
        calendarDialog.setMonthChange { year, month ->

            val cal: Calendar = Calendar.getInstance()
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month - 1)
            // Calendar.MONTH is zero-based, so the dialog's month is shifted down by one. The
            // day is the first of the month; the other fields keep the current date's values.
            mViewModel.queryDataDay(cal.timeInMillis / 1000, mType, mDataType)
        }

        //是否已经是最新的时间了，如果是则右箭头无效
        checkLastTime(currentTime)
        initChart()
        initListener()
    }

    override fun loadData() {

        // For example, with mType 1 the range is the Monday-based week around currentTime, and the
        // label shows that date span.
        when (mType) {
            1 -> {
                //向前或者向后一周的时间范围
                beginTime = DateUtil.getFirstDayOfWeekFromMonDay(currentTime)
                endTime = DateUtil.getEndDayOfWeekFromMonDay(currentTime)

                mBinding.tvDay.text = DateUtils.formatDateRange(
                    mContext,
                    beginTime * 1000,
                    endTime * 1000,
                    DateUtils.FORMAT_ABBREV_TIME
                )
            }

            2 -> {
                //向前或者向后一月的时间范围
                beginTime = DateUtil.getFirstDayOfMonth(currentTime)
                endTime = DateUtil.getEndDayOfMonth(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateTime(
                    mContext,
                    currentTime * 1000,
                    DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_NO_MONTH_DAY
                )
            }

            3 -> {

                //向前或者向后一年的时间范围
                beginTime = DateUtil.getFirstDayOfYear(currentTime)
                endTime = DateUtil.getEndDayOfYear(currentTime)
                mBinding.tvDay.text =
                    "${DateUtil.toString(currentTime * 1000, "yyyy")}${getString(R.string.year)}"

            }
        }

        val key = "${beginTime}_${endTime}"
        // Only a non-empty cached list skips the request; an empty cached result is fetched again.
        if (mCache.containsKey(key)) {
            val result = mCache[key]
            if (result?.isNotEmpty() == true) {
                showChartData(result)
                return
            }
        }

        //请求当前范围内的数据
        mViewModel.requestHealthData(mDataType, beginTime, endTime, "", 1, true, true)
    }


    /**
     * 设置图表的基本信息值
     */
    private fun initChart() {

        // Placeholder 0–100 scale with a label every 20, replaced by showChartData once data is
        // drawn.
        mBinding.mNormalBarChart.setValueRange(0f, 100f)
        mBinding.mNormalBarChart.setCustomLabel(
            floatArrayOf(
                0f, 20f, 40f, 60f, 80f,
                100f
            )
        );
        mBinding.mNormalBarChart.setType(mType, beginTime)
        mBinding.mNormalBarChart.setBarType(LY.BAR_TYPE_ROUND_TOP)
        mBinding.mNormalBarChart.setBarColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_79CBF8
            )
        )

        mBinding.mNormalBarChart.setHighlightColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_00A5FE
            )
        )
        mBinding.mNormalBarChart.setSelectListener(this)

        // Position of currentTime inside its week, month or year, so that bar is highlighted
        // first.
        val index: Int = when (mType) {
            1 -> MA.timeToIndexFromWeek(currentTime)
            2 -> MA.timeToIndexFromMonth(currentTime)
            3 -> MA.timeToIndexFromYear(currentTime)
            else -> 0
        }

        mBinding.mNormalBarChart.selectIndex(index)

    }

    private fun initListener() {
        mBinding.ivLast.setOnClickListener { view -> onClick(view) }
        mBinding.ivRight.setOnClickListener { view -> onClick(view) }
    }

    fun onClick(view: View) {

        when (view.id) {

            R.id.iv_last, R.id.iv_right -> {
                //向前或者向后切换一个时间范围

                val calendar: Long = when (mType) {
                    // Week steps by ±7 days, month by ±1 month, year by ±12 months; all work in
                    // milliseconds.
                    1 -> DateUtil.addDay(
                        currentTime * 1000,
                        if (view.id == R.id.iv_last) -7 else 7
                    )

                    2 -> DateUtil.addMonth(
                        currentTime * 1000,
                        if (view.id == R.id.iv_last) -1 else 1
                    )

                    3 -> DateUtil.addMonth(
                        currentTime * 1000,
                        if (view.id == R.id.iv_last) -12 else 12
                    )

                    else -> 0
                }

                // Back to seconds, the unit every other method expects.
                currentTime = calendar / 1000
                //更新右方向箭头,如果是最新数据
                checkLastTime(currentTime)
                //刷新当前界面
                loadData()
            }
        }

    }

    /**
     * 监听结果
     */
    override fun addObserve() {
        super.addObserve()

        // result.first is the "begin_end" key of the requested range and result.second is the
        // returned list.
        mViewModel.healthLiveData.observe(this, { result ->
            val healthDataList = result.second

            // The key is the range the result was requested for; it is shown only while that range
            // is still the one on screen.
            mCache[result.first] = healthDataList

            // A response for a range the user has already left is cached but not drawn.
            if (result.first == "${beginTime}_${endTime}") showChartData(healthDataList)
        })
        mViewModel.dayListData.observe(this, { timeList ->
            calendarDialog.setSchemeDate(timeList)
        })
    }


    /**
     * 分享规定的Fragment
     */
    fun share(tabPath: String) {
        //点击分享，将当前界面转换成图片
        val imagePath = ImageUtils.viewSaveToImage(
            mBinding.shareLayout,
            "valid_share_${System.currentTimeMillis()}.jpg"
        )
        EI.startValidShareActivity(mContext, imagePath, tabPath)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache lives only as long as the view, so a rebuilt view fetches again.
        mCache.clear()
    }

    /**
     * 更新图表数据
     */
    private fun showChartData(healthDataList: List<HealthData>) {
        // Observers can deliver after the fragment is detached, when the bindings and context must
        // not be used.
        if (activity == null || !isAdded) return

        val entryList = ArrayList<BarEntry>()

        val sumMet: Int
        val aveMet: Int
        var max = 0

        if (healthDataList.isNotEmpty()) {

            // Only the first HealthData is read; each detail item becomes one bar at its position
            // with its "y" value.
            val healthData: HealthData = healthDataList[0]
            sumMet = healthData.getValue("sumMet")
            // The second figure is the goal in week mode and the average otherwise, matching the
            // tvTip2 labels set in initViews.
            aveMet = if (mType == 1) healthData.getValue("goalMet") else healthData.getValue("avgMet")
            for (item: HealthItem in healthData.getDetailList()) {
                val xx = item.position
                val yy = item.getValueY("y")
                max = Math.max(max, yy)
                entryList.add(BarEntry(xx.toFloat(), yy.toFloat()))
            }

        } else {

            sumMet = 0
            aveMet = 0
        }

        //设置累计值和平均值
        max += 10
        // Zero or negative totals show "--" instead of a number.
        mBinding.tvAll.text = if (sumMet <= 0) "--" else sumMet.toString()
        mBinding.tvAvg.text = if (aveMet <= 0) "--" else aveMet.toString()

        // The axis top is the largest bar plus 10, split into fifths. For example, a highest bar
        // of 40 gives max 50 and step 10, so the labels are 0, 10, 20, 30, 40 and 50 (max - step*2
        // equals step*3).
        mBinding.mNormalBarChart.setValueRange(0f, max.toFloat())
        val step = max / 5.toFloat()
        mBinding.mNormalBarChart.setCustomLabel(
            floatArrayOf(
                0f, step,
                step * 2, max - step * 2,
                max - step, (max).toFloat()
            )
        );

        //更新图表数据
        mBinding.mNormalBarChart.setData(BarChartData(beginTime, entryList))
        // Sorting by x makes the last element the rightmost bar.
        selectLast(entryList.sortedBy { it.x })

    }


    /**
     * index is the bar position within the current period; it becomes the date shown in tvTime.
     */
    override fun onSelect(index: Int, entry: BarEntry?) {

        (index - 1).coerceAtLeast(0)
        //数据点变化
        when (mType) {
            1 -> {
                //更新时间
                val timeByWeekIndex = DateUtil.getTimeByWeekIndex(currentTime, index)

                mBinding.tvTime.text = DateUtils.formatDateTime(
                    mContext,
                    timeByWeekIndex * 1000,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
                )
            }

            2 -> {
                val currentTimeByMonthIndex = DateUtil.getTimeByMonthIndex(currentTime, index)
                mBinding.tvTime.text = DateUtils.formatDateTime(
                    mContext,
                    currentTimeByMonthIndex * 1000,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR
                )
            }

            3 -> {

                // In year mode the index itself is shown as the month number, followed by the
                // month text.
                mBinding.tvTime.text = "${index}${getString(R.string.month)}"
            }

        }

        entry?.let {
            //指定时间的达标时长
            val valuee = it.y
            // A zero bar is shown as "--", the same convention as the totals.
            mBinding.tvMetmin.text = if (valuee == 0.0f) "--" else it.y.toInt().toString()
        }
    }


    /**
     * 检查是否可能包含最新的数据
     */
    private fun checkLastTime(time: Long) {
        //是否已经是最新的时间了，如果是则右箭头无效
        val currentIsNewData: Boolean = when (mType) {
            // The right arrow is hidden while the period being checked is the current one, so the
            // user cannot step past it.
            1 -> HealthUtils.isThisWeek(time)
            2 -> HealthUtils.isThisMonth(time)
            3 -> HealthUtils.isThisYear(time)
            else -> false
        }
        // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift.
        mBinding.ivRight.visibility = if (currentIsNewData) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 选择最后一条数据
     */
    private fun selectLast(entryList: List<Entry>) {

        // With no bars, the last slot of the period is selected: 7 for a week, the month's day
        // count, or 12 for a year.
        if (CollectionUtils.isEmpty(entryList)) {

            val index: Int = when (mType) {
                1 -> 7
                2 -> MA.getDayCount(this.currentTime)
                3 -> 12
                else -> 0
            }

            mBinding.mNormalBarChart.selectIndex(index)

            return
        }

        //选中最后一条
        mBinding.mNormalBarChart.selectIndex(entryList.last().x.toInt())

    }

    /**
     * 展示日历选择器
     */
    fun showCalendarDialog() {
        //显示已经打卡的日期
        calendarDialog.show(currentTime)
        // currentTime is already in seconds, the same unit the month-change callback sends.
        mViewModel.queryDataDay(currentTime, mType, mDataType)
    }

}
