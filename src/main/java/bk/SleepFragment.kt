/*
 * Shows one period of sleep records for the current device as a chart, a stage breakdown, status
 * labels and a score; the period is a day, week, month or year, chosen by the "type" argument.
 * initData fixes the starting period from the arguments, and initViews wires the clicks and the
 * calendar dialog. loadData, arrow clicks and calendar picks all go through
 * getSleepBeatListByHttp, which sets beginTime and endTime and either replays a cached list or
 * asks the view model. Results come back through healthLiveData, are cached under a "begin_end"
 * key and are passed to showSleepData. showSleepData recomputes every shared total and percentage
 * field and redraws the views. share and the stage-row clicks read those fields and view texts, so
 * they reflect the last showSleepData run.
 */
package bk

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import bf.DC
import bf.DD
import bf.LY
import bf.MA
import com.blankj.utilcode.util.CollectionUtils
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.evvara.common.base.BaseFragment
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.HealthUtils
import com.evvara.commonui.chart.data.BarChartData
import com.evvara.commonui.chart.data.RangeFill
import com.evvara.commonui.chart.data.SleepData
import com.evvara.commonui.chart.data.SleepTypeData
import com.evvara.commonui.dialog.calendar.CalendarSelectDialog
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commponent.module.data.HealthData
import com.evvara.feature.health.bean.SleepShareChartModel
import com.evvara.feature.health.util.HealthDataAlgorithmUtils
import com.evvara.feature.health.viewmodel.HealthDataViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.FragmentSleepnormalBinding
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.math.roundToInt

/**
 * Implements both chart selection callbacks: onSelect(SleepTypeData) for the day chart and
 * onSelect(index, entry) for the bar chart.
 */
class SleepFragment : BaseFragment<HealthDataViewModel, FragmentSleepnormalBinding>() ,
    DD.OnSelectListener, DC.OnSelectListener {

    private var calendarDialog: CalendarSelectDialog? = null

    /**
     * Lists from healthLiveData keyed "beginTime_endTime" in seconds. Week, month and year lookups
     * read it before requesting, while day lookups only ever write to it.
     */
    private val mCache: MutableMap<String, List<HealthData>> = HashMap()

    /**
     * Anchor of the shown period in epoch seconds. Every DateUtil add call takes it times 1000 and
     * divides the result back by 1000.
     */
    private var currentTime = 0L
    /**
     * Period kind from the "type" argument: the branches below treat 0 as day, 1 as week, 2 as
     * month and 3 as year.
     */
    private var mType = 0

    /**
     * Whether the detail rows are expanded. foldSleepDetail applies it, and showSleepData sets it
     * true only when it shows data.
     */
    private var showDetail = false
    /**
     * Range of the last lookup in epoch seconds. It doubles as the cache key and as the check that
     * a returned result is still the one on screen.
     */
    private var beginTime = 0L
    private var endTime = 0L

    /**
     * Minutes: the night's sleep total in day mode, else the average over the bars. The three
     * percentages are whole numbers.
     */
    private var totalSleepDuration = 0
    private var deepPercent = 0
    private var shallowPercent = 0
    private var awakePercent = 0

    /**
     * Data type passed unchanged to every health-data query and every calendar-marker query in the
     * bar modes.
     */
    private val mDataType = 10005

    override fun initData() {
        // Both arguments are set by newInstance; arguments!! throws if the fragment was created
        // without them.
        mType = arguments!!.getInt("type", 0)
        currentTime = arguments!!.getLong("lastTime")

        // Year mode starts collapsed, though showSleepData sets this again each time it runs.
        showDetail = mType != 3

        //13点之前显示前一天的睡眠数据
        val hour = DateUtil.getHour(currentTime)
        // A lastTime at 09:30 on day D gives hour 9, so currentTime becomes the start of day D-1;
        // at 14:00 it becomes the start of day D. Day mode later asks for the day after
        // currentTime, so a morning opening still looks up day D.
        currentTime = if (hour in 0..12) {
            val tmpCurrentTime = DateUtil.addDay(currentTime * 1000, -1) / 1000
            DateUtil.getDayStartTime(tmpCurrentTime)
        }else{
            DateUtil.getDayStartTime(currentTime)

        }

    }

    public override fun initViews() {
        // Both charts report taps back to this fragment's two onSelect overloads.
        mBinding.mSleepBarNormalChart.setSelectListener(this)
        mBinding.mSleepBarDayChart.setSelectListener(this)
        mBinding.ivLast.setOnClickListener(this::onClick)
        mBinding.ivRight.setOnClickListener(this::onClick)
        mBinding.sleepDetailList.foldLayout.setOnClickListener(this::onClick)
        mBinding.sleepDetailList.totalSleepLayout.setOnClickListener(this::onClick)
        mBinding.sleepDetailList.deepSleepLayout.setOnClickListener(this::onClick)
        mBinding.sleepDetailList.lightSleepLayout.setOnClickListener(this::onClick)
        mBinding.sleepDetailList.awakeSleepLayout.setOnClickListener(this::onClick)

        // Year mode has no score or per-stage rows and shows the yearly total row instead;
        // foldSleepDetail leaves the stage rows untouched in this mode.
        if (mType == 3) {
            mBinding.sleepDetailList.sleepScoreLayout.visibility = View.GONE
            mBinding.sleepDetailList.yearSleepLayout.visibility = View.VISIBLE
            mBinding.sleepDetailList.sleepLongDesc.visibility = View.GONE
            mBinding.sleepDetailList.totalSleepLayout.visibility = View.GONE
            mBinding.sleepDetailList.deepSleepLayout.visibility = View.GONE
            mBinding.sleepDetailList.lightSleepLayout.visibility = View.GONE
            mBinding.sleepDetailList.awakeSleepLayout.visibility = View.GONE

        } else {
            mBinding.sleepDetailList.sleepScoreLayout.visibility = View.VISIBLE
            mBinding.sleepDetailList.yearSleepLayout.visibility = View.GONE
            mBinding.sleepDetailList.sleepLongDesc.visibility = View.VISIBLE
            mBinding.sleepDetailList.totalSleepLayout.visibility = View.VISIBLE
            mBinding.sleepDetailList.deepSleepLayout.visibility = View.VISIBLE
            mBinding.sleepDetailList.lightSleepLayout.visibility = View.VISIBLE
            mBinding.sleepDetailList.awakeSleepLayout.visibility = View.VISIBLE
        }

        //初始化星级
        val layerDrawable: LayerDrawable = mBinding.sleepDetailList.ratingBar.progressDrawable as LayerDrawable
        // Layers 1 and 2 of the rating bar's progress drawable get the same tint; layer 0 is left
        // as it is.
        layerDrawable.getDrawable(1).setColorFilter(
            ContextCompat.getColor(mContext, R.color.color_ffcc00),
            PorterDuff.Mode.SRC_ATOP
        )
        layerDrawable.getDrawable(2).setColorFilter(
            ContextCompat.getColor(mContext, R.color.color_ffcc00),
            PorterDuff.Mode.SRC_ATOP
        )

        // A picked date replaces currentTime, refreshes the right-arrow state and reloads. The
        // three other callback arguments are ignored.
        calendarDialog = CalendarSelectDialog(mContext) { time: Long, _: Int, _: Int, _: Int ->
            currentTime = time
            checkLastTime(currentTime)
            getSleepBeatListByHttp()
        }

        // When the dialog pages to another month, this asks for that month's day markers, which
        // arrive through dayListData. The callback's month is 1-based, hence month - 1 for
        // Calendar.
        calendarDialog!!.setMonthChange { year, month ->
            val calendar = Calendar.getInstance()
            // Day 1 keeps the result inside the requested month even when today is the 31st. The
            // hour and minute stay those of now.
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month - 1
            val time = calendar.timeInMillis / 1000

            // Day mode gets markers from querySleepDay; the other modes pass mType and mDataType
            // to queryDataDay.
            if (mType == 0) {
                mViewModel.querySleepDay(time, DeviceDao.getCurrentDeviceMac())
            } else {
                mViewModel.queryDataDay(time, mType, mDataType,DeviceDao.getCurrentDeviceMac())
            }
        }

        // Hides the right arrow at once when the starting period is the current one.
        checkLastTime(currentTime)
    }

    public override fun loadData() {
        // First load. initViews must already have run, because getSleepBeatListByHttp writes to
        // the binding.
        getSleepBeatListByHttp()
    }

    /**
     * Handles the two arrows, the fold toggle and the four stage rows.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_last, R.id.iv_right -> {
                // Each arrow moves one period: a day, 7 days, a month or 12 months. Any other
                // mType sets currentTime to 0.
                currentTime = when (mType) {
                    0 -> DateUtil.addDay(
                        currentTime * 1000,
                        if (view.id == R.id.iv_last) -1 else 1
                    ) / 1000

                    1 -> DateUtil.addDay(
                        currentTime * 1000,
                        if (view.id == R.id.iv_last) -7 else 7
                    ) / 1000

                    2 -> DateUtil.addMonth(
                        currentTime * 1000,
                        if (view.id == R.id.iv_last) -1 else 1
                    ) / 1000

                    3 -> DateUtil.addMonth(
                        currentTime * 1000,
                        if (view.id == R.id.iv_last) -12 else 12
                    ) / 1000

                    else -> 0L
                }
                checkLastTime(currentTime)
                // The selected values stay blank until the new result arrives.
                mBinding.tvSelectHour.text = "--"
                mBinding.tvSelectMin.text = "--"
                mBinding.sleepDesc.text = "--"
                getSleepBeatListByHttp()
            }

            R.id.fold_layout -> {
                showDetail = !showDetail
                foldSleepDetail()
            }

            R.id.total_sleep_layout -> {
                // Each row passes its index and its current value, the total in minutes or a
                // percentage, so it shows what the last showSleepData run computed.
                DQ.startSleepInfoActivity(mContext,0, totalSleepDuration)
            }
            R.id.deep_sleep_layout -> {
                DQ.startSleepInfoActivity(mContext,1, deepPercent)
            }
            R.id.light_sleep_layout -> {
                DQ.startSleepInfoActivity(mContext,2, shallowPercent)
            }
            R.id.awake_sleep_layout -> {
                DQ.startSleepInfoActivity(mContext,3, awakePercent)
            }
        }
    }

    /**
     * Builds the share model from the shared fields and the texts now on screen, so it has to run
     * after showSleepData has filled them. The score text is parsed with toInt, which throws on
     * text that is not a number. If no user is stored, it returns without doing anything.
     */
    fun share() {
        val user = UserDao.getUser() ?: return
        val sleepShareChartModel = SleepShareChartModel()
        sleepShareChartModel.avatar = user.avatar
        sleepShareChartModel.nickName = user.nickname
        sleepShareChartModel.timeStamp = beginTime

        sleepShareChartModel.score = mBinding.sleepDetailList.scoreTv.text.toString().toInt()
        sleepShareChartModel.shortWrite = mBinding.sleepDetailList.sleepInstructions.text.toString()
        sleepShareChartModel.longWrite = mBinding.sleepDetailList.sleepLongDesc.text.toString()
        sleepShareChartModel.percentDesc = mBinding.sleepDetailList.scoreDescTv.text.toString()

        sleepShareChartModel.deepSleepDesc = mBinding.sleepDetailList.deepSleep.text.toString()
        sleepShareChartModel.shallowSleepDesc = mBinding.sleepDetailList.lightSleep.text.toString()
        sleepShareChartModel.awakeSleepDesc = mBinding.sleepDetailList.awakeSleep.text.toString()
        sleepShareChartModel.totalSleepDuration = totalSleepDuration
        sleepShareChartModel.deepPercent = deepPercent
        sleepShareChartModel.shallowPercent = shallowPercent
        sleepShareChartModel.awakePercent = awakePercent

        sleepShareChartModel.sleepData = mBinding.mSleepBarDayChart.data
        // The model goes to DR as the serializable "info" extra.
        val intent = Intent(mContext, DR::class.java)
        intent.putExtra("info", sleepShareChartModel as Serializable)
        startActivity(intent)
    }

    public override fun addObserve() {
        super.addObserve()

        // A result for a range the user has already left still lands in the cache. For week, month
        // and year, returning to that range then reuses it without a new request.
        mViewModel.healthLiveData.observe(this) { stringListPair ->
            val value = stringListPair.second
            // The result is cached under the range it was requested for, and shown only while
            // that range is still the one on screen.
            mCache[stringListPair.first] = value
            if (stringListPair.first == "${beginTime}_$endTime") showSleepData(value)
        }

        // Day markers for the calendar, requested by showCalendarDialog and by the month-change
        // callback.
        mViewModel.dayListData.observe(this){
            calendarDialog?.setSchemeDate(it)
        }
    }

    /**
     * Sets beginTime, endTime and the period title for mType, then shows cached data or sends a
     * request. The result comes back through the healthLiveData observer.
     */
    private fun getSleepBeatListByHttp() {
        when (mType) {
            0 -> {
                mBinding.tvTime.text = DateUtils.formatDateTime(mContext, currentTime * 1000L, DateUtils.FORMAT_SHOW_DATE)
                // Day mode asks for the calendar day after currentTime. With currentTime at the
                // start of day D, the range runs from the start to the end of day D+1, while the
                // title still shows day D.
                val tmpTime = DateUtil.addDay(currentTime * 1000L, 1) / 1000
                beginTime = DateUtil.getDayStartTime(tmpTime)
                endTime = DateUtil.getDayEndTime(tmpTime)
            }

            1 -> {
                // Weeks are taken Monday to Sunday around currentTime.
                beginTime = DateUtil.getFirstDayOfWeekFromMonDay(currentTime)
                endTime = DateUtil.getEndDayOfWeekFromMonDay(currentTime)
                mBinding.tvTime.text = DateUtils.formatDateRange(
                    mContext, beginTime * 1000L, endTime * 1000L,
                    DateUtils.FORMAT_ABBREV_TIME
                )
            }

            2 -> {
                beginTime = DateUtil.getFirstDayOfMonth(currentTime)
                endTime = DateUtil.getEndDayOfMonth(currentTime)
                // The month title is numeric and leaves the day out.
                mBinding.tvTime.text = DateUtils.formatDateTime(mContext, currentTime * 1000, DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_NO_MONTH_DAY)

            }

            3 -> {
                beginTime = DateUtil.getFirstDayOfYear(currentTime)
                endTime = DateUtil.getEndDayOfYear(currentTime)
                mBinding.tvTime.text =
                    DateUtil.toString(currentTime * 1000, "yyyy") + getString(R.string.year)
            }
        }

        //如果缓存有数据就优先使用缓存数据，避免多次网络请求
        if (mType != 0 && mCache.containsKey("${beginTime}_$endTime")){
            // Day ranges always go to the view model. A cached but empty list also falls through
            // to a new request.
            mCache["${beginTime}_$endTime"].let {
                if (!it.isNullOrEmpty()){
                    showSleepData(it)
                    return
                }
            }
        }

        // Passes the data type, the range, the device, the constants 1 and false, and whether the
        // period spans more than a day. The reply comes back through healthLiveData.
        mViewModel.requestHealthData(
            mDataType,
            beginTime,
            endTime,
            DeviceDao.getCurrentDeviceMac(),
            1,
            false,
            mType != 0
        )
    }

    /**
     * Rebuilds all figures and views for one result list. It first resets everything to a no-data
     * state, then fills the day chart or the bar chart, then writes texts, status labels and the
     * score, and last applies showDetail.
     */
    private fun showSleepData(healthDataList: List<HealthData>?) {
        // A result can arrive after the fragment has been detached; getString and the context
        // lookups below need it attached.
        if (activity == null || !isAdded) {
            return
        }

        // Starts collapsed with the no-data view showing; the branches below flip these only when
        // there is data.
        showDetail = false
        mBinding.sleepDetailLayout.visibility = View.GONE
        mBinding.sleepColorLayout.visibility = View.GONE
        mBinding.mSleepBarNormalChart.setCustomLabel(floatArrayOf())
        mBinding.noData.visibility = View.VISIBLE
        mBinding.sleepDesc.visibility = View.INVISIBLE
        mBinding.tvSelectLayout.visibility = View.INVISIBLE
        // Day mode uses the day chart, and every other mode uses the bar chart.
        mBinding.mSleepBarNormalChart.visibility = if (mType == 0) View.GONE else View.VISIBLE
        mBinding.mSleepBarDayChart.visibility = if (mType == 0) View.VISIBLE  else View.GONE
        // Removes the average band of the previous result before a new one may be added.
        mBinding.mSleepBarNormalChart.clearRangeFill()

        awakePercent = 0
        deepPercent = 0
        shallowPercent = 0
        var sleepDeepAvg = 0
        var sleepShallowAvg = 0
        var sleepAwakeAvg = 0
        totalSleepDuration = 0

        var bedTime = 0L
        var outBedTime = 0L

        if (!healthDataList.isNullOrEmpty()) {

            // Day mode: each item is one sleep segment with a stage type and a duration in
            // minutes. Items are read in list order.
            if (mType == 0) {

                var sumDeepDuration = 0
                var sumShallowDuration = 0
                var sumAwakeDuration = 0

                val list = arrayListOf<SleepTypeData>()
                healthDataList.indices.forEach { i ->
                    val item = healthDataList[i]
                    val sleepType = item.getValue("value_sleep_type")
                    val value = item.getValue("value_duration")

                    // Type 1 counts as shallow, 2 as deep, and any other type as awake.
                    when (sleepType) {
                        1 -> {
                            sumShallowDuration += value
                        }

                        2 -> {
                            sumDeepDuration += value
                        }

                        else -> {
                            sumAwakeDuration += value
                        }
                    }

                    list.add(SleepTypeData(sleepType, value, item.time))

                    // Bed time is the first segment's start. Out-of-bed time is the last segment's
                    // start plus its minutes in seconds, so a last segment at t lasting 45 minutes
                    // ends at t + 2700.
                    if (i == 0){
                        bedTime = item.time
                    }
                    if (i == healthDataList.size - 1){
                        outBedTime = item.time + 60L * value
                    }
                }

                //总睡眠时长
                totalSleepDuration = sumShallowDuration + sumDeepDuration
                //睡眠与清醒总时长
                val sleepPlusAwakeDuration = totalSleepDuration + sumAwakeDuration

                // With deep 120, shallow 240 and awake 30 minutes, the base is 390. Deep rounds
                // 30.77 to 31, shallow rounds 61.54 to 62, and awake takes the remaining 7.
                deepPercent =
                    (100 * (sumDeepDuration * 1.0f / sleepPlusAwakeDuration)).roundToInt()
                shallowPercent =
                    (100 * (sumShallowDuration * 1.0f / sleepPlusAwakeDuration)).roundToInt()
                awakePercent = 100 - deepPercent - shallowPercent

                //日数据直接显示各阶段总时长
                sleepDeepAvg = sumDeepDuration
                sleepShallowAvg = sumShallowDuration
                sleepAwakeAvg = sumAwakeDuration

                showDetail = true
                mBinding.mSleepBarDayChart.setData(SleepData(bedTime, outBedTime, list ))
                mBinding.noData.visibility = View.GONE
                mBinding.tvSelectLayout.visibility = View.VISIBLE
                mBinding.sleepDesc.visibility = View.VISIBLE
                mBinding.sleepDetailLayout.visibility = View.VISIBLE
                mBinding.sleepColorLayout.visibility = View.VISIBLE

                // The minute total is formatted as the HH:mm of a Date and split at the colon into
                // the hour and minute readouts.
                val totalSleepTime =
                    CommonUtil.toString(Date(totalSleepDuration.toLong() * 60 * 1000), "HH:mm")
                val sleepTimeArr = totalSleepTime.split(":")
                mBinding.tvSelectHour.text = sleepTimeArr[0]
                mBinding.tvSelectMin.text = sleepTimeArr[1]

                // Selects the last segment so its label shows by default; list is non-empty here
                // because healthDataList is non-empty.
                onSelect(list.last())

            } else {
                // Other modes: the first item carries the stage ratios and sumDuration, and its
                // detailList holds one bar per position with stage minutes.
                val healthData: HealthData = healthDataList[0]
                var sleepTotalDuration = 0
                var sleepDeepDuration = 0
                var sleepShallowDuration = 0
                var sleepAwakeDuration = 0

                var dataCount = 0
                var deepDataCount = 0
                var shallowDataCount = 0
                var awakeDataCount = 0

                val resultList = arrayListOf<BarEntry>()
                var maxVal = 0

                if (healthDataList.isNotEmpty()) {
                    for (item in healthDataList[0].detailList) {
                        val deepY = item.getValueY("deepY")
                        val shallowY = item.getValueY("shallowY")
                        val awakeY = item.getValueY("awakeY")

                        // Bars are stacked deep, shallow, awake in hours; the color arrays below
                        // follow the same order.
                        resultList.add(
                            BarEntry(
                                item.position,
                                floatArrayOf(deepY / 60f, shallowY / 60f, awakeY / 60f)
                            )
                        )

                        // The total counts deep plus shallow only, and dataCount counts every bar,
                        // including empty ones.
                        sleepTotalDuration += deepY + shallowY
                        dataCount++
                        sleepDeepDuration += deepY
                        sleepShallowDuration += shallowY
                        sleepAwakeDuration += awakeY

                        if (deepY > 0) {
                            deepDataCount++
                        }
                        if (shallowY > 0) {
                            shallowDataCount++
                        }
                        if (awakeY > 0) {
                            awakeDataCount++
                        }

                        maxVal = (deepY + shallowY).coerceAtLeast(maxVal)
                    }
                }

                //总睡眠时长
                val sleepTotalCount =
                    if (dataCount == 0) 0 else sleepTotalDuration / dataCount
                // The total averages over all bars, while each stage averages only over the bars
                // where that stage is above zero. Bars with deep 60, 0, 90, shallow 300, 0, 240
                // and awake 10, 0, 0 give a total of 690 / 3 = 230, deep 150 / 2 = 75, shallow 540
                // / 2 = 270 and awake 10 / 1 = 10.
                totalSleepDuration = sleepTotalCount
                //深睡平均时长
                sleepDeepAvg = if (deepDataCount == 0) 0 else sleepDeepDuration / deepDataCount
                //浅睡平均时长
                sleepShallowAvg =
                    if (shallowDataCount == 0) 0 else sleepShallowDuration / shallowDataCount
                //清醒平均时长
                sleepAwakeAvg = if (awakeDataCount == 0) 0 else sleepAwakeDuration / awakeDataCount

                // Percentages here come straight from the first item, not from the bars.
                deepPercent = healthData.getValue("deepRatio")
                shallowPercent = healthData.getValue("shallowRatio")
                awakePercent = healthData.getValue("awakeRatio")

                // The stage titles switch to their average wording for these modes.
                mBinding.sleepDetailList.deepSleepTitle.text =
                    getString(R.string.avg_deep_sleep)
                mBinding.sleepDetailList.lightSleepTitle.text =
                    getString(R.string.avg_light_sleep)
                mBinding.sleepDetailList.awakeSleepTitle.text =
                    getString(R.string.avg_awake_sleep)

                val barChartData = BarChartData(beginTime, resultList)
                val colors = intArrayOf(
                    ContextCompat.getColor(mContext, R.color.color_99892BE2),
                    ContextCompat.getColor(mContext, R.color.color_99C54BE4),
                    ContextCompat.getColor(mContext, R.color.color_99FC8281)
                )
                val highlightColors = intArrayOf(
                    ContextCompat.getColor(mContext, R.color.color_892BE2),
                    ContextCompat.getColor(mContext, R.color.color_C54BE4),
                    ContextCompat.getColor(mContext, R.color.color_FC8281)
                )
                barChartData.colors = colors
                barChartData.highlightColors = highlightColors
                // setType receives the period kind and beginTime along with the data.
                mBinding.mSleepBarNormalChart.barType = LY.BAR_TYPE_NORMAL
                mBinding.mSleepBarNormalChart.setType(mType, beginTime)
                mBinding.mSleepBarNormalChart.setData(barChartData)

                // Selects the highest x among the bars. With no bars it selects 7 for weeks, 12
                // for years and MA.getDayCount(beginTime) otherwise.
                mBinding.mSleepBarNormalChart.selectIndex(
                    resultList.map { barEntry: BarEntry ->
                        barEntry.x
                    }.maxOrNull()?.toInt() ?: when (mType) {
                        1 -> 7
                        3 -> 12
                        else -> MA.getDayCount(beginTime)
                    }
                )

                // Detail is shown only when sumDuration is positive. A grey band from 0 up to the
                // average in hours carries the average as text, so 450 minutes gives a band up to
                // 7.5 and the text 7, hour, 30, minute.
                if (healthDataList[0].getValue("sumDuration") > 0) {
                    showDetail = true
                    mBinding.noData.visibility = View.GONE
                    mBinding.tvSelectLayout.visibility = View.VISIBLE
                    mBinding.sleepDesc.visibility = View.VISIBLE
                    mBinding.sleepDetailLayout.visibility = View.VISIBLE
                    mBinding.sleepColorLayout.visibility = View.VISIBLE
                    val rangeFill = RangeFill(
                        0f,
                        totalSleepDuration / 60f,
                        ContextCompat.getColor(mContext, R.color.color_eeeeee),
                        0
                    )
                    rangeFill.setRangText(
                        "${totalSleepDuration / 60}" + getString(R.string.shuimian_xiaoshi) + "${totalSleepDuration % 60}" + getString(
                            R.string.shuimian_fenzhong
                        )
                    )
                    rangeFill.rangTextColor = ContextCompat.getColor(mContext, R.color.color_333333)
                    mBinding.mSleepBarNormalChart.addRangFill(rangeFill)
                }

                // Selects the last bar's x once more, after the selection above.
                selectLast(resultList)
            }
        }else{
            // With no data, both charts get empty data. The day chart spans 12 hours either side
            // of beginTime, and the bar chart is set for the period.
            mBinding.mSleepBarDayChart.setData(SleepData(beginTime - 12 * 3600, beginTime + 12 * 3600, arrayListOf() ))
            mBinding.mSleepBarNormalChart.setType(mType, beginTime)
            mBinding.mSleepBarNormalChart.setData(BarChartData(beginTime, arrayListOf()))
            // selectLast(null) picks the default index for the period kind.
            selectLast(null)

        }

        // Everything from here runs for data and for no-data alike, so on empty input the texts
        // show zeros.
        mBinding.sleepDetailList.mSleepCircleView.setSleepPercentageData(
            deepPercent,
            shallowPercent,
            awakePercent
        )
        // Minutes are written as hours and the remainder, so 450 becomes 7 and 30.
        mBinding.sleepDetailList.totalSleepRatio.text =
            getString(R.string.night_sleep) + " ${totalSleepDuration / 60}" + getString(R.string.shuimian_xiaoshi) + "${totalSleepDuration % 60}" + getString(
                R.string.shuimian_fenzhong
            )
        mBinding.sleepDetailList.deepSleepRatio.text =
            getString(R.string.shuimian_shenshuibili) + "${deepPercent}%"
        mBinding.sleepDetailList.lightSleepRatio.text =
            getString(R.string.shuimian_qianshuibili) + "${shallowPercent}%"
        mBinding.sleepDetailList.awakeSleepRatio.text =
            getString(R.string.shuimian_qingxingbili) + "${awakePercent}%"
        mBinding.sleepDetailList.deepSleep.text =
            "${sleepDeepAvg / 60}" + getString(R.string.shuimian_xiaoshi) + "${sleepDeepAvg % 60}" + getString(
                R.string.shuimian_fenzhong
            )
        mBinding.sleepDetailList.lightSleep.text =
            "${sleepShallowAvg / 60}" + getString(R.string.shuimian_xiaoshi) + "${sleepShallowAvg % 60}" + getString(
                R.string.shuimian_fenzhong
            )
        mBinding.sleepDetailList.awakeSleep.text =
            "${sleepAwakeAvg / 60}" + getString(R.string.shuimian_xiaoshi) + "${sleepAwakeAvg % 60}" + getString(
                R.string.shuimian_fenzhong
            )

        //总睡眠时长：>10h 偏高，<6h 偏低
        val totalSleepRatioStatus =
            if (totalSleepDuration > 10 * 60) 1 else if (totalSleepDuration < 6 * 60) 2 else 0
        val tvTotalSleepRatioStatus: TextView = mBinding.sleepDetailList.totalSleepRatioStatus
        setStatusText(totalSleepRatioStatus, tvTotalSleepRatioStatus)

        //深睡比例：>60% 偏高，<20% 偏低
        val deepSleepRatioStatus = if (deepPercent > 60) 1 else if (deepPercent < 20) 2 else 0
        val tvDeepSleepRatioStatus: TextView = mBinding.sleepDetailList.deepSleepRatioStatus
        setStatusText(deepSleepRatioStatus, tvDeepSleepRatioStatus)

        //浅睡比例：>55% 偏高
        val shallowSleepRatioStatus = if (shallowPercent > 55) 1 else 0
        val tvShallowSleepRatioStatus: TextView = mBinding.sleepDetailList.lightSleepRatioStatus
        setStatusText(shallowSleepRatioStatus, tvShallowSleepRatioStatus)

        //清醒比例：>10% 偏高
        val awakeSleepRatioStatus = if (awakePercent > 10) 1 else 0
        val tvAwakeSleepRatioStatus: TextView = mBinding.sleepDetailList.awakeSleepRatioStatus
        setStatusText(awakeSleepRatioStatus, tvAwakeSleepRatioStatus)

        // Scoring: day mode scores from the total and the bed time, weeks and months from the
        // average and beginTime, and years only show the yearly total.
        if (mType != 3) {
            if (mType == 0) {
                // On empty input, totalSleepDuration and bedTime are both 0 here.
                val sleepDayScore = HealthDataAlgorithmUtils.getSleepDayScore(totalSleepDuration, bedTime)
                val sleepScore = sleepDayScore.first
                val scoreOverPercent = sleepDayScore.second


                val sleepDayCopyWriting = HealthDataAlgorithmUtils.getSleepDayCopyWriting(mContext, totalSleepDuration, bedTime)
                val shortWrite = sleepDayCopyWriting.first
                val longWrite = sleepDayCopyWriting.second

                mBinding.sleepDetailList.scoreTv.text = "$sleepScore"
                mBinding.sleepDetailList.scoreDescTv.text = getString(R.string.percentage_users_exceeded,"${scoreOverPercent}%")
                // Maps the 0 to 100 score onto five stars, so 80 gives 4.0.
                mBinding.sleepDetailList.ratingBar.rating = sleepScore * 1f / 100 * 5
                mBinding.sleepDetailList.sleepInstructions.text = shortWrite
                mBinding.sleepDetailList.sleepLongDesc.text = longWrite
            } else {
                // Both helpers return a triple of score, percentage of users exceeded and long
                // text. Weeks and months differ only in the helper and in the short-text format
                // string.
                var sleepScoreAndCopyWriting = if (mType == 1) {
                    HealthDataAlgorithmUtils.getSleepWeekScoreAndCopyWriting(
                        mContext,
                        totalSleepDuration,
                        beginTime
                    )
                } else {
                    HealthDataAlgorithmUtils.getSleepMonthScore(
                        mContext, totalSleepDuration, beginTime,
                    )
                }

                val sleepScore = sleepScoreAndCopyWriting.first
                val scoreOverPercent = sleepScoreAndCopyWriting.second
                val longWrite = sleepScoreAndCopyWriting.third

                mBinding.sleepDetailList.scoreTv.text = "${sleepScore}"
                mBinding.sleepDetailList.scoreDescTv.text = getString(R.string.percentage_users_exceeded,"${scoreOverPercent}%")
                mBinding.sleepDetailList.ratingBar.rating = sleepScore * 1f / 100 * 5


                var shortWrite = ""
                // The short text is formatted from the score and from the average as hours and
                // remaining minutes.
                shortWrite =  if (mType == 1) {
                    "${mContext.getString(R.string.sleep_short_describe_11, sleepScore,totalSleepDuration / 60,totalSleepDuration % 60,)}"
                } else {
                    "${mContext.getString(R.string.sleep_short_describe_12, sleepScore,totalSleepDuration / 60,totalSleepDuration % 60,)}"
                }

                mBinding.sleepDetailList.sleepInstructions.text = shortWrite
                mBinding.sleepDetailList.sleepLongDesc.text = longWrite
            }
        } else {
            // Year mode shows the per-bar average as hours and minutes.
            mBinding.sleepDetailList.yearSleepHour.text = "${totalSleepDuration / 60}"
            mBinding.sleepDetailList.yearSleepMinute.text = "${totalSleepDuration % 60}"
        }

        // Applies the showDetail value set above.
        foldSleepDetail()
    }

    /**
     * Shows or hides the detail rows and updates the fold label and arrow. In year mode the stage
     * rows and the long text keep the GONE state set by initViews.
     */
    private fun foldSleepDetail() {

        mBinding.sleepDetailList.apply {
            sleepLayout.visibility = if (showDetail) View.VISIBLE else View.GONE
            if (mType != 3) {
                totalSleepLayout.visibility = if (showDetail) View.VISIBLE else View.GONE
                deepSleepLayout.visibility = if (showDetail) View.VISIBLE else View.GONE
                lightSleepLayout.visibility = if (showDetail) View.VISIBLE else View.GONE
                awakeSleepLayout.visibility = if (showDetail) View.VISIBLE else View.GONE
                sleepLongDesc.visibility = if (showDetail) View.VISIBLE else View.GONE
            }
            customerServiceDescription.visibility = if (showDetail) View.VISIBLE else View.GONE
            foldTv.text = getString(if (showDetail) R.string.put_away else R.string.more_analysis)
            foldIv.setImageResource(if (showDetail) R.drawable.ic_jiantou_top else R.drawable.ic_jiantou_bottom)
        }
    }

    /**
     * Status 1 shows the high label, 2 shows the low label, and any other value shows the normal
     * label; each has its own color.
     */
    private fun setStatusText(i: Int, tv: TextView) {
        when (i) {
            1 -> {
                tv.text = getString(R.string.to_high)
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_EC6657))
            }

            2 -> {
                tv.text = getString(R.string.to_low)
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_4EACFF))
            }

            else -> {
                tv.text = getString(R.string.bp_level_normal)
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_75D26D))
            }
        }
    }

    //日睡眠点击事件
    override fun onSelect(data: SleepTypeData) {
        // Builds the label for a tapped day segment: stage name, duration, then start and end
        // clock times. Types other than 1, 2 and 3 get no stage name.
        if (activity == null || !isAdded) {
            return
        }
        var type = ""
        when(data.type){
            1 -> {type += getString(R.string.light_sleep)}
            2 -> {type += getString(R.string.deep_sleep)}
            3 -> {type += getString(R.string.wake)}
        }
        val realDuration =
            CommonUtil.toString(Date(data.duration.toLong() * 60 * 1000), "HH:mm")
        val realDurationArr =
            realDuration.split(":")
        // Once the hour part is above zero, only whole hours are shown. Parts 01 and 35 read as 1
        // hour, and parts 00 and 45 read as 45 minutes.
        type += if (realDurationArr[0].toInt() > 0) {
            " ${realDurationArr[0].toInt()}" + getString(R.string.hour) + " "
        } else {
            " ${realDurationArr[1]}" + getString(R.string.min) + " "
        }


        val startTime = DateUtil.toString(data.sleepTime * 1000, "HH:mm")
        // The end is the start in seconds plus the duration in minutes times 60.
        val endTime =
            DateUtil.toString((data.sleepTime + data.duration * 60) * 1000, "HH:mm")
        val text = "${type}" + "$startTime-$endTime"

        mBinding.sleepDesc.visibility = View.VISIBLE
        mBinding.sleepDesc.text = text
    }


    //周月年睡眠点击事件
    override fun onSelect(index: Int, entry: BarEntry) {

        // Builds the label for a tapped bar: the date for weeks and months, the index plus the
        // month word for years, and empty text otherwise.
        if (activity == null || !isAdded) {
            return
        }
        val text = when (mType) {
            1 -> {
                // The index is turned into a date inside currentTime's week or month.
                DateUtils.formatDateTime(mContext, DateUtil.getTimeByWeekIndex(currentTime,index) * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
            }

            2 -> {
                DateUtils.formatDateTime(mContext, DateUtil.getTimeByMonthIndex(currentTime,index) * 1000, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
            }

            3 -> {
                "${index}" + getString(R.string.month)
            }

            else -> {
                ""
            }
        }

        mBinding.sleepDesc.text = text


        // entry.y of a stacked BarEntry is the sum of its stack, so awake time is included. A y of
        // 7.75 hours gives 465 minutes, shown as 7 and 45.
        val hourAndMin = (60 * entry.y).roundToInt()
        val hour = hourAndMin / 60
        val min = hourAndMin % 60

        mBinding.tvSelectHour.text = "$hour"
        mBinding.tvSelectMin.text = "${min}"
    }

    /**
     * Opens the calendar at currentTime and asks for the markers around that time, which arrive
     * through dayListData. initViews must have created the dialog first.
     */
    fun showCalendarDialog() {
        calendarDialog!!.show(currentTime)

        if (mType == 0) {
            mViewModel.querySleepDay(currentTime, DeviceDao.getCurrentDeviceMac())
        } else {
            mViewModel.queryDataDay(currentTime, mType,mDataType, DeviceDao.getCurrentDeviceMac())
        }
    }

    /**
     * Selects the last entry's x. With no entries it selects 7 for weeks, the day count of
     * currentTime's month for months, 12 for years and 0 otherwise.
     */
    private fun selectLast(resultList: List<Entry>?) {
        if (CollectionUtils.isEmpty(resultList)) {
            mBinding.mSleepBarNormalChart.selectIndex(
                when (mType) {
                    1 -> 7
                    2 -> MA.getDayCount(currentTime)
                    3 -> 12
                    else -> 0
                }
            )
        } else {
            mBinding.mSleepBarNormalChart.selectIndex(resultList!!.last().x.toInt())
        }
    }

    /**
     * Hides the right arrow while time falls in the current day, week, month or year, so there is
     * no step forward from the current period. An unknown type leaves the arrow visible.
     */
    private fun checkLastTime(time: Long) {
        val last = when (mType) {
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

            else -> {
                false
            }
        }
        mBinding.ivRight.visibility = if (last) View.INVISIBLE else View.VISIBLE
    }

    companion object {
        /**
         * Packs the period kind and the start time under the keys that initData reads.
         */
        fun newInstance(lastTime: Long, type: Int): SleepFragment {
            val sleepHealthFragment = SleepFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putLong("lastTime", lastTime)
            sleepHealthFragment.arguments = args
            return sleepHealthFragment
        }
    }
}
