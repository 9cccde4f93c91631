package com.evvara.feature.health.fatigue.viewModel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse
import com.evvara.feature.health.bean.BreathTrainActionBean
import com.hh.hre.thh.R
import kotlin.math.max

/** A breathing course's set-up: its details, its round of actions and the session lengths (1 to 10 minutes). */
class BreathTrainMainViewModel : BaseViewModel() {
    val musicInfoLiveData = MutableLiveData<BasicResponse.BreathingTrainInfo>()
    val breathingTrainingDetailData = MutableLiveData<BasicResponse.BreathingTrainInfo>()

    fun musicInfo(id: Long) = launchOnlyResult({ RetrofitManager.instance.apiBreath().trainDetail(id) },
        { musicInfoLiveData.value = it }, toast = true)

    fun breathingTrainingDetail(id: Long) = launchOnlyResult({ RetrofitManager.instance.apiBreath().trainDetail(id) },
        { breathingTrainingDetailData.value = it }, toast = true)

    /** The round of the loaded course: its rhythm "inhale,hold,exhale" in seconds; a 0 part is left out. */
    fun getBreathTrainInfoBean(id: Long): BreathTrainActionBean {
        val rhythm = musicInfoLiveData.value?.takeIf { it.id == id }?.rhythm.orEmpty()
        val names = intArrayOf(R.string.breath_inhale, R.string.breath_hold, R.string.breath_exhale)
        val actions = rhythm.split(",").mapIndexedNotNull { i, s ->
            val seconds = s.trim().toIntOrNull() ?: 0
            if (i < 3 && seconds > 0) BreathTrainActionBean.Action(StringUtils.getString(names[i]), seconds, i) else null
        }
        return BreathTrainActionBean(actions)
    }

    fun getListDuration(bean: BreathTrainActionBean): List<String> =
        (1..10).map { "$it${StringUtils.getString(R.string.min)}" }

    /** Whole rounds that fit in the minutes, at least one. */
    fun getTrainFrequency(minutes: Int, bean: BreathTrainActionBean): Int =
        max(1, minutes * 60 / max(1, bean.roundSeconds))

    /** Seconds of the session: the rounds of the minutes chosen. */
    fun getFinalTrainDuration(minutes: Int, bean: BreathTrainActionBean): Double =
        (getTrainFrequency(minutes, bean) * bean.roundSeconds).toDouble()
}
