package com.evvara.health.view.sport

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseCallback
import com.evvara.common.base.BaseViewModel
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.data.SportConfig
import com.evvara.commponent.module.data.SportData

/** A sport page's figures from the local store: total distance of a type, the last outdoor workout, unfinished workouts. */
class HomeSportViewModel : BaseViewModel() {
    /** Metres of finished workouts of the page's type. */
    val totalStatisticsLiveData = MutableLiveData<Int>()
    val lastSportDataLiveData = MutableLiveData<SportData?>()
    /** (isFromApp, unfinished workouts). */
    val hasUncompletedSportLiveData = MutableLiveData<Pair<Boolean, List<SportData>>>()

    fun requestTotalData(type: Int) = query(listOf(type)) { list -> totalStatisticsLiveData.value = list.sumOf { it.distance } }

    fun requestLastSportData() = query(listOf(256, 258, 259)) { list -> lastSportDataLiveData.value = list.maxByOrNull { it.startTime } }

    /** Uploads pending watch workouts, then looks for unfinished phone workouts. */
    fun hasUncompletedSport(isFromApp: Boolean) {
        HiDataManager.execUploadDeviceSportData()
        HiDataManager.requestUncompletedData(object : BaseCallback<List<SportData>>() {
            override fun callback(code: Int, t: List<SportData>) {
                hasUncompletedSportLiveData.value = Pair(isFromApp, t)
            }
        })
    }

    private fun query(types: List<Int>, done: (List<SportData>) -> Unit) =
        HiDataManager.querySportData(SportConfig(types, 0, System.currentTimeMillis() / 1000), object : BaseCallback<List<SportData>>() {
            override fun callback(code: Int, t: List<SportData>) = done(t.filter { it.syncState and SportData.STATE_TEMPORARY == 0 })
        })
}
