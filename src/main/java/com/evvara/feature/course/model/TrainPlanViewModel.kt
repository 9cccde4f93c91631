/*
 * Builds the data for the training-plan screen: a two-week calendar grid, plus a run schedule and
 * an exercise schedule of seven entries each. Each schedule entry is marked chosen (type 2) or not
 * chosen (type 3). Each list is posted to its own LiveData. addTrainPlan later reads those values
 * back, turns the chosen positions into 1-based day numbers, sends them through TrainPlanModel and
 * reports the outcome on addResult or editResult. requestTrainPlanInfo fills both schedules from
 * the server and falls back to the fixed defaults on error. For a new plan, the calendar should be
 * loaded before submitting, since the start time comes from its today cell.
 */
package com.evvara.feature.course.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.entity.TrainEntityBean
import com.evvara.common.network.entity.course.TrainPlanCalendarBean
import com.evvara.common.temp.ResponseThrowable
import com.hh.hre.she.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TrainPlanViewModel : BaseViewModel() {

    /**
     * Resolved on first use from TrainPlanModel.getInstance(), and every request below goes
     * through it.
     */
    val mModel: TrainPlanModel by lazy { TrainPlanModel.getInstance() }

    val calendarListData = MutableLiveData<MutableList<TrainPlanCalendarBean>>()
    /**
     * Seven entries in the label order getWeek gives for indexes 0 to 6; type 2 marks a chosen day
     * and type 3 an unchosen one.
     */
    val runListData = MutableLiveData<MutableList<TrainPlanCalendarBean>>()
    /**
     * Same layout as runListData, but for the exercise schedule.
     */
    val exerciseListData = MutableLiveData<MutableList<TrainPlanCalendarBean>>()
    /**
     * Posted true when a new plan is saved and false when saving fails; editResult does the same
     * for edits.
     */
    val addResult: MutableLiveData<Boolean> = MutableLiveData()

    val editResult: MutableLiveData<Boolean> = MutableLiveData()

    //获取展示日历列表
    fun getCalendarList(context: Context) {
        // Seven fixed header cells of type 0 come first, then 14 date cells, so the list always
        // holds 21 entries.
        val calendarList = mutableListOf<TrainPlanCalendarBean>()
        val dayStr = context.getString(R.string.day)
        calendarList.add(TrainPlanCalendarBean(0, dayStr, 0, 0))
        val tip104 = context.getString(R.string.course_tip_104)
        calendarList.add(TrainPlanCalendarBean(0, tip104, 0, 0))
        val tip105 = context.getString(R.string.course_tip_105)
        calendarList.add(TrainPlanCalendarBean(0, tip105, 0, 0))
        val tip106 = context.getString(R.string.course_tip_106)
        calendarList.add(TrainPlanCalendarBean(0, tip106, 0, 0))
        val tip107 = context.getString(R.string.course_tip_107)
        calendarList.add(TrainPlanCalendarBean(0, tip107, 0, 0))
        val tip108 = context.getString(R.string.course_tip_108)
        calendarList.add(TrainPlanCalendarBean(0, tip108, 0, 0))
        val tip109 = context.getString(R.string.course_tip_109)
        calendarList.add(TrainPlanCalendarBean(0, tip109, 0, 0))

        val timeFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar: Calendar = Calendar.getInstance()
        val calendar2: Calendar = Calendar.getInstance()
        // Moves back to this week's Sunday, so the 14 cells below cover this week and the next.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK))

        // Formatting and re-parsing through yyyy-MM-dd drops the time of day and gives local
        // midnight, so this value compares equally with the midnight values computed for each
        // cell.
        val currentTime: Long? = timeFormat.parse(timeFormat.format(Date()))?.time
        val currentDay = SimpleDateFormat("dd", Locale.getDefault()).format(Date()).toInt()
        for (i in 0..13) {
            calendar2.timeInMillis = calendar.getTime().time
            calendar2.add(Calendar.DAY_OF_MONTH, i)
            val time: Long = timeFormat.parse(timeFormat.format(calendar2.time))?.time!!
            val timeDay: Int =
                SimpleDateFormat("dd", Locale.getDefault()).format(calendar2.time).toInt()
            // The window runs from today's midnight up to, but not including, seven days later.
            // Example: on a Wednesday, cells 0 to 2 (Sunday to Tuesday) fall before the window and
            // get 1, cell 3 gets 2, cells 4 to 9 get 3, and cells 10 to 13 get 1. A day of the
            // month can't repeat within seven days, so the timeDay test picks out only today.
            val type: Int = if (time in currentTime!! until currentTime + 1000 * 60 * 60 * 24 * 7) {
                if (timeDay == currentDay) {
                    //2为今天
                    2
                } else {
                    //3为今天起七天内的其他日期
                    3
                }
            } else {
                //1为不在今天起七天内
                1
            }
            // The stored time is the cell's local-midnight timestamp in milliseconds; addTrainPlan
            // divides it by 1000 to get seconds.
            calendarList.add(TrainPlanCalendarBean(type, timeDay.toString(), 0, time))
        }
        calendarListData.postValue(calendarList)
    }

    //获取跑步日历列表
    fun getRunListData(context: Context) {
        // Default run selection, with labels in getWeek order: positions 1 and 3 are chosen (type
        // 2) and the rest are not. Run entries pass 1 as the third argument.
        val runList = mutableListOf<TrainPlanCalendarBean>()
        val tip104 = context.resources.getString(R.string.course_tip_104)
        runList.add(TrainPlanCalendarBean(2, tip104, 1, 0))
        val tip105 = context.resources.getString(R.string.course_tip_105)
        runList.add(TrainPlanCalendarBean(3, tip105, 1, 0))
        val tip106 = context.resources.getString(R.string.course_tip_106)
        runList.add(TrainPlanCalendarBean(2, tip106, 1, 0))
        val tip107 = context.resources.getString(R.string.course_tip_107)
        runList.add(TrainPlanCalendarBean(3, tip107, 1, 0))
        val tip108 = context.getString(R.string.course_tip_108)
        runList.add(TrainPlanCalendarBean(3, tip108, 1, 0))
        val tip109 = context.getString(R.string.course_tip_109)
        runList.add(TrainPlanCalendarBean(3, tip109, 1, 0))
        val dayString = context.getString(R.string.day)
        runList.add(TrainPlanCalendarBean(3, dayString, 1, 0))
        runListData.postValue(runList)
    }

    //获取体操日历列表
    fun getExerciseListData(context: Context) {
        // Default exercise selection alternates the other way, with positions 2, 4 and 6 chosen.
        // Exercise entries pass 2 as the third argument.
        val exerciseList = mutableListOf<TrainPlanCalendarBean>()
        val tip104 = context.getString(R.string.course_tip_104)
        exerciseList.add(TrainPlanCalendarBean(3, tip104, 2, 0))
        val tip105 = context.getString(R.string.course_tip_105)
        exerciseList.add(TrainPlanCalendarBean(2, tip105, 2, 0))
        val tip106 = context.getString(R.string.course_tip_106)
        exerciseList.add(TrainPlanCalendarBean(3, tip106, 2, 0))
        val tip107 = context.getString(R.string.course_tip_107)
        exerciseList.add(TrainPlanCalendarBean(2, tip107, 2, 0))
        val tip108 = context.getString(R.string.course_tip_108)
        exerciseList.add(TrainPlanCalendarBean(3, tip108, 2, 0))
        val tip109 = context.getString(R.string.course_tip_109)
        exerciseList.add(TrainPlanCalendarBean(2, tip109, 2, 0))
        val dayString = context.getString(R.string.day)
        exerciseList.add(TrainPlanCalendarBean(3, dayString, 2, 0))
        exerciseListData.postValue(exerciseList)
    }

    /**
     * 提交训练计划
     */
    fun addTrainPlan(isEdit: Boolean, remindTime: String) {
        // Day numbers are the 1-based list positions of type-2 entries, read from whatever the
        // LiveData currently holds; a null list adds nothing.
        val runningList = ArrayList<Int>()
        val courseList = ArrayList<Int>()
        runListData.value?.let {
            for (i in it.indices) {
                if (it[i].type == 2) {
                    runningList.add(i + 1)
                }
            }
        }
        exerciseListData.value?.let {
            for (i in it.indices) {
                if (it[i].type == 2) {
                    courseList.add(i + 1)
                }
            }
        }
        var startTime: Long = 0
        // An edit starts from the current time in seconds. A new plan starts from the today cell's
        // midnight in seconds, and stays 0 if the calendar isn't loaded or has no type-2 cell.
        if (isEdit) {
            startTime = System.currentTimeMillis() / 1000
        } else {
            calendarListData.value?.let {
                for (i in it.indices) {
                    if (it[i].type == 2) {
                        startTime = it[i].timeStamp / 1000
                        break
                    }
                }
            }
        }


        // Both schedules need at least one chosen day; otherwise a toast is raised and no request
        // is sent.
        if (runningList.isEmpty() || courseList.isEmpty()) {
            defUI.toastEvent.postValue(Utils.getApp().getString(R.string.course_tip_50))
            return
        }

        // The same request bean goes to editTrainPlan or addTrainPlan depending on isEdit. The
        // success and error handlers post to the matching result LiveData, so observers of each
        // screen get only their own outcome.
        launchOnlyResult(
            {
                val addBean = TrainEntityBean.RequestAddTrainPlanBean(startTime, runningList, courseList, remindTime)
                if (isEdit) {
                    //编辑
                    return@launchOnlyResult mModel.editTrainPlan(addBean)
                } else {//添加
                    return@launchOnlyResult mModel.addTrainPlan(addBean)
                }
            },
            {
                //成功
                if (isEdit) {
                    editResult.postValue(true)
                } else {
                    addResult.postValue(true)
                }
            },
            { it: ResponseThrowable ->
                //错误
                if (it.code == 10001) {
                    // Error code 10001 shows a fixed local message instead of the server's errMsg.
                    defUI.toastEvent.postValue(Utils.getApp().getString(R.string.course_tip_110))
                } else {
                    defUI.toastEvent.postValue(it.errMsg)
                }
                // A failure still posts false, so observers waiting on the result are notified
                // either way.
                if (isEdit) {
                    editResult.postValue(false)
                } else {
                    addResult.postValue(false)
                }
            }, {}, false
        )
    }

    //获取训练的安排表
    fun requestTrainPlanInfo(context: Context) {
        launchOnlyResult(
            {
                return@launchOnlyResult mModel.requestTrainPlanInfo()
            }, {
                val runList = mutableListOf<TrainPlanCalendarBean>()
                val exerciseList = mutableListOf<TrainPlanCalendarBean>()
                // The server lists hold 1-based day numbers, so index i matches number i+1, and
                // any number outside 1 to 7 is ignored. Example: a runningList of [1, 3] marks
                // entries 0 and 2 as type 2.
                for (i in 0..6) {
                    val runType = if (it.runningList.contains(i + 1)) {//选中
                        2
                    } else {//未选中
                        3
                    }
                    val exerciseType = if (it.courseList.contains(i + 1)) {//选中
                        2
                    } else {
                        3
                    }
                    runList.add(TrainPlanCalendarBean(runType, getWeek(i, context), 1,0))
                    exerciseList.add(TrainPlanCalendarBean(exerciseType, getWeek(i, context), 2,0))
                }
                runListData.postValue(runList)
                exerciseListData.postValue(exerciseList)
            }, { it: ResponseThrowable ->
                defUI.toastEvent.postValue(it.errMsg)
                // On failure both schedules fall back to the fixed defaults, so the screen still
                // gets seven entries each.
                getRunListData(context)
                getExerciseListData(context)
            }, {}, true
        )
    }

    /**
     * Maps indexes 0 to 5 to course_tip_104 through course_tip_109, and every other value,
     * including 6, to R.string.day. This matches the label order of the default lists.
     */
    private fun getWeek(week: Int, context: Context): String {
        when (week) {
            0 -> {
                return context.getString(R.string.course_tip_104)
            }
            1 -> {
                return context.getString(R.string.course_tip_105)
            }
            2 -> {
                return context.getString(R.string.course_tip_106)
            }
            3 -> {
                return context.getString(R.string.course_tip_107)
            }
            4 -> {
                return context.getString(R.string.course_tip_108)
            }
            5 -> {
                return context.getString(R.string.course_tip_109)
            }
            else -> {
                return context.getString(R.string.day)
            }
        }
    }
}
