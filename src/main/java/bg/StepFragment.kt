/*
 * Shows step totals, a bar chart and, in day mode, a per-device breakdown for one day, week, month
 * or year chosen by the "type" argument (0 to 3). The prev/next arrows, the calendar dialog and
 * health-change events all move or refresh the displayed period, and each of these ends in
 * getStepListByHttp. That method derives beginTime and endTime from currentTime, then serves the
 * data from mCache or asks the view model. The healthLiveData observer fills mCache and draws only
 * results whose key still matches the current range. From there showStepData fills the summary,
 * the goal progress and the chart.
 */
package bg

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import bf.DD
import bf.LY
import bf.MA

import bh.DL

import com.github.mikephil.charting.data.BarEntry
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.HealthChangeManager
import com.evvara.common.base.BaseFragment
import com.evvara.common.event.MainNavigationClassify
import com.evvara.common.event.MainNavigationEvent
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commonui.chart.data.RangeFill
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.health.StepHelp
import com.evvara.feature.health.adapter.StepTypeAdapter
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentStepnormalBinding

import java.util.Calendar
import java.util.Locale

import kotlin.math.max
import kotlin.math.roundToInt

class StepFragment : BaseFragment<HealthDataViewModel, FragmentStepnormalBinding>(),
    DD.OnSelectListener, HealthChangeManager.OnHealthChangeListener {

    /**
     * Passed unchanged as the data type to every view-model request and to the detail screen.
     */
    private val mDataType = 10000

    private var mAdapter: StepTypeAdapter? = null
    /**
     * Display mode, read from arguments in initData: 0 steps by day, 1 by week, 2 by month, 3 by
     * year, as the arrow steps and range helpers below show.
     */
    private var mType = 0

    /**
     * 中间正在展示的日期
     */
    private var currentTime: Long = 0
    /**
     * Start of the day when the fragment was set up, in the same unit as currentTime; day mode
     * compares against it to show the goal description only for today.
     */
    private var today: Long = 0
    /**
     * Bounds of the displayed period, recomputed by getStepListByHttp on each load; together they
     * form the cache key "begin_end" and the chart's base time.
     */
    private var beginTime: Long = 0
    private var endTime: Long = 0

    private var calendarDialog: CalendarSelectDialog? = null

    /**
     * Results per range key, filled by the healthLiveData observer and cleared in onDestroyView,
     * so that revisiting a range does not request again.
     */
    private val mCache = mutableMapOf<String, List<HealthData>>()

    override fun initData() {
        arguments?.let {
            mType = it.getInt("type", 0)
        }
        // currentTime is held in seconds; it is multiplied by 1000 wherever it goes to a
        // millisecond-based call.
        currentTime = DateUtil.getDayStartTime()
        today = currentTime
    }

    override fun initViews() {
        initListener()
        if (mType == 0) {
            mBinding.stepFrom.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.VISIBLE
            mAdapter = StepTypeAdapter()
            mBinding.recyclerView.layoutManager = LinearLayoutManager(mContext)
            mBinding.recyclerView.adapter = mAdapter
            mBinding.stepDayLayout.visibility = View.VISIBLE
            mBinding.stepNormalLayout.visibility = View.GONE

            // Each adapter row is one device's list of records, so the first record supplies the
            // time and mac for the detail screen.
            mAdapter!!.setOnItemClickListener { _, _, position ->
                DL.startHealthTotalDetailActivity(
                    mContext!!,
                    mDataType,
                    mAdapter!!.data[position][0].time,
                    mAdapter!!.data[position][0].mac
                )
            }
        } else {
            mBinding.stepFrom.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE
            mBinding.stepDayLayout.visibility = View.GONE
            mBinding.stepNormalLayout.visibility = View.VISIBLE
        }
        // Picking a date moves the displayed period to it, refreshes the right arrow and reloads,
        // just as the arrows do.
        calendarDialog = CalendarSelectDialog(mContext!!) { time, _, _, _ ->
            currentTime = time
            checkLastTime(currentTime)
            getStepListByHttp()
        }
        // The dialog gives a 1-based month while Calendar uses 0-based months, hence month - 1;
        // the first of that month is sent in seconds, and the answer comes back through
        // dayListData to mark days in the dialog.
        calendarDialog!!.setMonthChange { year, month ->
            Calendar.getInstance().apply {
                this.set(Calendar.DAY_OF_MONTH, 1)
                this.set(Calendar.YEAR, year)
                this.set(Calendar.MONTH, month - 1)
                mViewModel.queryDataDay(timeInMillis / 1000, mType, mDataType)
            }
        }
        // Must run after the binding is ready, so the right arrow is hidden at start when the
        // initial period is the current one.
        checkLastTime(currentTime)
    }

    override fun loadData() {
        getStepListByHttp()
    }

    override fun addObserve() {
        super.addObserve()
        mViewModel.healthLiveData.observe(this) {
            val list = it.second
            // The key is the range the result was requested for; a result for a range no longer
            // on screen is only cached.
            mCache[it.first] = list
            // Drops responses for a range the user has already navigated away from, so a slow
            // reply cannot overwrite the current view.
            if (it.first != beginTime.toString() + "_" + endTime) return@observe
            showStepData(list)
            if (mType == 0) {
                showStepTypeData(list)
            }
        }

        mViewModel.dayListData.observe(this) {
            calendarDialog?.setSchemeDate(it)
        }
    }

    private fun initListener() {
        mBinding.ivLast.setOnClickListener { onClick(it) }
        mBinding.ivRight.setOnClickListener { onClick(it) }
        mBinding.stepGo.setOnClickListener { onClick(it) }
        mBinding.stepGoal.setOnClickListener { onClick(it) }
        mBinding.stepGoalEdit.setOnClickListener { onClick(it) }

        mBinding.mNormalBarChart.setSelectListener(this)

        // Paired with unregisterListener in onDestroyView; events arrive in onDataChange.
        HealthChangeManager.getInstance().registerListener(30001, this)
    }

    @SuppressLint("SetTextI18n")
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_last, R.id.iv_right -> {
                // The step matches the mode: for example, in week mode a back tap moves
                // currentTime 7 days earlier, and in year mode 12 months earlier. The new range
                // itself is computed later by getStepListByHttp.
                currentTime = when (mType) {
                    0 -> {
                        DateUtil.addDay(
                            currentTime * 1000,
                            if (view.id == R.id.iv_last) -1 else 1
                        ) / 1000
                    }

                    1 -> {
                        DateUtil.addDay(
                            currentTime * 1000,
                            if (view.id == R.id.iv_last) -7 else 7
                        ) / 1000
                    }

                    2 -> {
                        DateUtil.addMonth(
                            currentTime * 1000,
                            if (view.id == R.id.iv_last) -1 else 1
                        ) / 1000
                    }

                    3 -> {
                        DateUtil.addMonth(
                            currentTime * 1000,
                            if (view.id == R.id.iv_last) -12 else 12
                        ) / 1000
                    }

                    else -> 0
                }
                checkLastTime(currentTime)
                getStepListByHttp()
            }

            R.id.step_go -> {
                // Reaching 100 on the animated progress means the goal was met, so the same button
                // shares instead of navigating.
                if (mBinding.progress.progress >= 100) {
                    share()
                } else {
                    // 去跑步
                    val event = MainNavigationEvent.createEvent(MainNavigationClassify.CLASSIFY_GO_SPORT)
                    // Posts the navigation request globally and closes the hosting activity so the
                    // main screen can act on it.
                    GlobalLiveDataManager.getInstance().mainNavigationLiveData.postValue(event)
                    activity?.finish()
                }
            }

            R.id.step_goal, R.id.step_goal_edit -> {
                // The result comes back to stepGoalResultLauncher, which recomputes the goal
                // display.
                stepGoalResultLauncher.launch(Intent(mContext, ME::class.java))
            }
        }
    }

    private fun getStepListByHttp() {
        when (mType) {
            0 -> {
                // Day mode also toggles the goal description, which only applies to the current
                // day.
                beginTime = DateUtil.getDayStartTime(currentTime)
                endTime = DateUtil.getDayEndTime(currentTime)
                mBinding.tvDay.text =
                    DateUtils.formatDateTime(mContext, currentTime * 1000, DateUtils.FORMAT_SHOW_DATE)

                mBinding.stepGoalDesc.visibility =
                    if (currentTime == today) View.VISIBLE else View.GONE
            }

            1 -> {
                beginTime = DateUtil.getFirstDayOfWeekFromMonDay(currentTime)
                endTime = DateUtil.getEndDayOfWeekFromMonDay(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateRange(
                    mContext, beginTime * 1000,
                    endTime * 1000, DateUtils.FORMAT_ABBREV_TIME
                )
            }

            2 -> {
                beginTime = DateUtil.getFirstDayOfMonth(currentTime)
                endTime = DateUtil.getEndDayOfMonth(currentTime)
                mBinding.tvDay.text = DateUtils.formatDateTime(
                    mContext,
                    currentTime * 1000,
                    DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_NO_MONTH_DAY
                )
            }

            3 -> {
                beginTime = DateUtil.getFirstDayOfYear(currentTime)
                endTime = DateUtil.getEndDayOfYear(currentTime)
                mBinding.tvDay.text = DateUtil.toString(currentTime * 1000, "yyyy") + getString(R.string.year)
            }
        }

        // Only a non-empty cached list is reused; an empty cached result falls through and is
        // requested again.
        if (mCache.containsKey(beginTime.toString() + "_" + endTime)) {
            val cacheData = mCache[beginTime.toString() + "_" + endTime]
            if (!cacheData.isNullOrEmpty()) {
                showStepData(cacheData)
                if (mType == 0) {
                    showStepTypeData(cacheData)
                }
                return
            }
        }
        // The response arrives asynchronously in the healthLiveData observer, keyed by this begin
        // and end.
        mViewModel.requestHealthData(mDataType, beginTime, endTime, "", 1, true, mType != 0)
    }

    private fun showStepData(healthDataList: List<HealthData>) {
        if (healthDataList.isNotEmpty()) {
            // Day mode totals raw records through StepHelp, with average fixed at 0; other modes
            // read the precomputed totals from the first record, so an empty list yields all
            // zeros.
            if (mType == 0) {
                // 天 步数详情
                val stepAllData = StepHelp.getStepAllData(healthDataList)
                onShowStepData(stepAllData.first, 0, stepAllData.second, stepAllData.third.toDouble())
            } else {
                // 其他 求和
                onShowStepData(
                    healthDataList[0].getValue("countStep"),
                    healthDataList[0].getValue("avgStep"),
                    healthDataList[0].getValue("countKcal"),
                    healthDataList[0].getValueF("countDistance").toDouble()
                )
            }
        } else {
            onShowStepData(0, 0, 0, 0.0)
        }
        // The chart is redrawn even for an empty list, which clears the previous bars.
        showChartData(mType, healthDataList)
    }

    @SuppressLint("StringFormatMatches", "StringFormatInvalid", "UnsafeCharSequenceFormatter")
    private fun onShowStepData(step: Int, avgStep: Int, kcal: Int, distance: Double) {
        mBinding.totalStep.text = step.toString()
        mBinding.kcalTv.text = kcal.toDouble().roundToInt().toString()
        mBinding.distanceTv.text = String.format(Locale.ENGLISH, "%.2f", UnitConvertUtils.Km2Mile(distance.toFloat()))
        mBinding.distanceUnit.setText(if (UnitConvertUtils.getUnit() == 1) R.string.unit_gongli else R.string.mile)
        mBinding.kcalUnit.text = UnitConvertUtils.getEnergyUnit()

        mBinding.normalTotalStep.text = step.toString()
        mBinding.avgStep.text = avgStep.toString()

        // kcal 描述
        mBinding.kcalDesc.text = when {
            // Integer division gives the count passed to the string, for example 600 kcal gives 2;
            // 80 to 259 and below 80 each use a fixed text.
            kcal >= 260 -> getString(R.string.kcal_desc_3, (kcal / 260))
            kcal >= 80 -> getString(R.string.kcal_desc_2)
            else -> getString(R.string.kcal_desc_1)
        }

        // 距离描述
        mBinding.distanceDesc.text = getString(
            R.string.distance_desc_1,
            String.format(Locale.ENGLISH, "%.1f", distance * 1000 / 400)
        )

        if (mType == 0) {
            // initStepGoal parses totalStep back from the view, so it has to run after totalStep
            // is set above.
            initStepGoal()
        }
    }

    /**
     * Registered as a property initializer because AndroidX requires registering result callbacks
     * before the fragment is started.
     */
    private val stepGoalResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                initStepGoal()
            }
        }

    @SuppressLint("SetTextI18n")
    private fun initStepGoal() {
        val currentStep = mBinding.totalStep.text.toString().toInt()
        // Falls back to 10000 when there is no user or the stored goal is not positive.
        val goal = if (UserDao.getUser() == null || UserDao.getUser()!!.goalNum <= 0) 10000 else UserDao.getUser()!!.goalNum

        // Percentage rounded to an int: 4321 steps against 10000 gives 43; counts above the goal
        // give values over 100.
        setProcess((currentStep * 1.0f / goal * 100).roundToInt())

        if (currentStep >= goal) {
            mBinding.stepGoalDesc.text = getString(R.string.step_goal_finish)
            mBinding.stepGo.text = getString(R.string.string_share_now)
        } else {
            mBinding.stepGoalDesc.text =
                getString(R.string.step_goal_disparity, (goal - currentStep).toString())
            mBinding.stepGo.text = getString(R.string.string_walk_now)
        }
        mBinding.stepGoal.text = getString(R.string.step_goal_desc, goal.toString())
    }

    /**
     * 异步执行动画
     */
    private fun setProcess(process: Int) {
        // Each call restarts from 0, so the bar animates up to the new value over 500 ms.
        val processAnimator = ValueAnimator.ofInt(0, process).setDuration(500)
        processAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            mBinding.progress.progress = value
        }
        processAnimator.start()
    }

    fun share() {

        if (UserDao.getUser() == null) return

        // The date label is one "MM/dd" day in day mode and a "MM/dd-MM/dd" range otherwise; the
        // figures are taken from the texts on screen.
        DJ.startStepShareActivity(
            mContext!!, if (mType == 0) DateUtil.toString(
                beginTime * 1000,
                "MM/dd"
            ) else DateUtil.toString(beginTime * 1000, "MM/dd") + "-" + DateUtil.toString(
                endTime * 1000,
                "MM/dd"
            ),
            mBinding.totalStep.text.toString(),
            mBinding.kcalTv.text.toString(),
            mBinding.distanceTv.text.toString()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache lives only as long as the view, and the listener is removed so events no
        // longer reach this fragment.
        mCache.clear()
        HealthChangeManager.getInstance().unregisterListener(30001, this)
    }

    override fun onSelect(index: Int, entry: BarEntry) {
        when (mType) {
            0 -> {
                // In day mode the bar index is the hour, so index 7 shows "07:00".
                mBinding.tvTime.text = String.format(Locale.ENGLISH, "%02d:00", index)
            }

            1 -> {
                mBinding.tvTime.text =
                    DateUtils.formatDateTime(
                        mContext,
                        DateUtil.getTimeByWeekIndex(currentTime, index) * 1000,
                        DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE
                    )
            }

            2 -> {
                mBinding.tvTime.text =
                    DateUtils.formatDateTime(
                        mContext,
                        DateUtil.getTimeByMonthIndex(currentTime, index) * 1000,
                        DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE
                    )
            }

            3 -> {
                // In year mode the index is used directly as the month number.
                mBinding.tvTime.text = "$index" + requireContext().getString(R.string.month)
            }
        }
        // A zero-height bar shows "--" rather than 0.
        mBinding.tvStep.text = if (entry.y != 0f) entry.y.toInt().toString() else "--"
    }

    private fun showStepTypeData(healthDataList: List<HealthData>) {
        if (healthDataList.isNotEmpty()) {
            // The list is cleared before regrouping so rows from an earlier range do not remain.
            mAdapter!!.setList(ArrayList())
            val map = HashMap<String, MutableList<HealthData>>()
            for (item in healthDataList) {
                // Kept are records from "Phone", plus records with a non-empty mac and a non-empty
                // device_name; anything else is left out of the device list.
                if (item.mac == "Phone" || !TextUtils.isEmpty(item.mac) && !TextUtils.isEmpty(item.getOtherValueString("device_name"))) {
                    val itemData: MutableList<HealthData>
                    if (map.containsKey(item.mac)) {
                        itemData = map[item.mac] ?: ArrayList()
                    } else {
                        itemData = ArrayList()
                    }
                    itemData.add(item)
                    map[item.mac] = itemData
                }
            }
            if (map.values.isNotEmpty()) {
                mBinding.recyclerView.visibility = View.VISIBLE
                mBinding.stepFrom.visibility = View.VISIBLE
                // One adapter row per mac; row order follows HashMap iteration, not record order.
                for (item in map.values) {
                    mAdapter!!.addData(item)
                }
            } else {
                mBinding.recyclerView.visibility = View.GONE
                mBinding.stepFrom.visibility = View.GONE
            }
        } else {
            mBinding.recyclerView.visibility = View.GONE
            mBinding.stepFrom.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun showChartData(type: Int, healthDataList: List<HealthData>) {

        val entries = mutableListOf<BarEntry>()
        var yMax = 0

        if (type == 0) {
            val stepMap =
                StepHelp.hours(healthDataList).groupBy { DateUtil.getHour(it.time) }
            for (item in stepMap) {
                val step = item.value.maxByOrNull { it.getValue("value_step_shallow") }?.getValue("value_step_shallow") ?: 0
                if (step > 0) {
                    yMax = max(yMax, step)
                    entries.add(BarEntry(item.key.toFloat(), step.toFloat()))
                }
            }
        } else {
            // Week, month and year bars come from the first record's detailList, positioned by
            // each detail's position and sized by its y value.
            if (healthDataList.isNotEmpty() && healthDataList[0].detailList.isNotEmpty()) {
                val details = healthDataList[0].detailList
                for (item in details) {
                    val step = item.getValueY("y")
                    yMax = max(yMax, step)
                    entries.add(BarEntry(item.position.toFloat(), step.toFloat()))
                }
            }
        }
        val goal = if (UserDao.getUser() == null || UserDao.getUser()!!.goalNum <= 0) 10000 else UserDao.getUser()!!.goalNum
        mBinding.mNormalBarChart.setBarType(LY.BAR_TYPE_ROUND_TOP)
        mBinding.mNormalBarChart.setBarColor(
            ContextCompat.getColor(
                mContext!!,
                R.color.color_79CBF8
            )
        )
        mBinding.mNormalBarChart.setHighlightColor(
            ContextCompat.getColor(
                mContext!!,
                R.color.color_00A5FE
            )
        )
        // For week, month and year, the goal is the scale whenever every bar is below it, so the
        // goal line stays visible. Otherwise yMax is rounded up to a multiple of 40 so the four
        // intervals are whole multiples of ten: 1234 gives 1240 with labels 0, 310, 620, 930,
        // 1240, and 0 gives 40.
        val maxScale = if (yMax < goal && type != 0) {
            goal
        } else {
            (yMax / 4 / 10 + 1) * 10 * 4
        }
        // Old fills are cleared first so that day mode, which adds none, does not keep a goal line
        // from an earlier draw.
        mBinding.mNormalBarChart.clearRangeFill()
        if (type != 0) {
            val rangeFill = RangeFill(
                0f,
                goal.toFloat(),
                ContextCompat.getColor(
                    mContext!!,
                    R.color.color_1883F3
                ),
                0
            )
            rangeFill.setLineStyle(1)
            mBinding.mNormalBarChart.addRangFill(rangeFill)
        }
        mBinding.mNormalBarChart.setValueRange(0f, maxScale.toFloat())
        mBinding.mNormalBarChart.setCustomLabel(
            floatArrayOf(
                0f,
                maxScale / 4f,
                maxScale * 2 / 4f,
                maxScale * 3 / 4f,
                maxScale.toFloat()
            )
        )

        mBinding.mNormalBarChart.setType(type, beginTime)

        mBinding.mNormalBarChart.setData(
            BarChartData(beginTime, entries)
        )

        // Highlights the rightmost bar; when there are none it falls back to 23, 7 or 12 for day,
        // week or year, and otherwise to MA.getDayCount(beginTime).
        mBinding.mNormalBarChart.selectIndex(
            entries.maxByOrNull { it.x }?.x?.toInt() ?: when (type) {
                0 -> 23
                1 -> 7
                3 -> 12
                else -> MA.getDayCount(beginTime)
            }
        )
    }

    fun showCalendarDialog() {
        calendarDialog!!.show(currentTime)
        // Asks for the days to mark for the period around the displayed date; the answer arrives
        // in dayListData.
        mViewModel.queryDataDay(currentTime, mType, mDataType)
    }

    /**
     * 右边按钮判断状态
     */
    private fun checkLastTime(time: Long) {
        val currentTime = when (mType) {
            0 -> {
                HealthUtils.isThisDay(time)
            }

            1 -> {
                HealthUtils.isThisWeek(time)
            }

            2 -> {
                HealthUtils.isThisMonth(time)
            }

            3 -> {
                HealthUtils.isThisYear(time)
            }

            else -> false
        }
        // INVISIBLE rather than GONE keeps the layout in place while stopping navigation past the
        // current period.
        mBinding.ivRight.visibility = if (currentTime) View.INVISIBLE else View.VISIBLE
    }

    companion object {
        /**
         * 创建实例并传递数据
         */
        fun newInstance(type: Int) = StepFragment().apply {
            val bundle = Bundle().apply {
                // Read back in initData, where a missing value defaults to 0.
                putInt("type", type)
            }
            arguments = bundle
        }
    }

    override fun onDataChange(type: Int) {
        // Only this event, the one registered in initListener, reloads the current range.
        if (type == 30001) {
            loadData()
        }
    }

}
