package com.evvara.feature.health.fatigue.viewModel

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicResponse
import com.evvara.feature.health.bean.BreathTrainActionBean
import kotlin.math.ceil
import kotlin.math.max

/** A breathing session: background sounds, the action animations, the round count and the record. */
class BreathTrainViewModel : BaseViewModel() {
    val reqSoundLiveData = MutableLiveData<MutableList<BasicResponse.BackgroundMusicBean>>()
    val submitRecordLiveData = MutableLiveData<BasicResponse.BreathRecord>()

    fun reqSoundData(page: Int) = launchOnlyResult({ RetrofitManager.instance.apiBreath().soundList(page, 20) },
        { reqSoundLiveData.value = it }, { reqSoundLiveData.value = mutableListOf() }, isShowDialog = false)

    fun submitPlayTime(id: Long) = launchOnlyResult({ RetrofitManager.instance.apiBreath().submitTrainPlayTime(mapOf("id" to id)) },
        {}, isShowDialog = false)

    fun submitRecord(seconds: Int, id: Long) = launchOnlyResult(
        { RetrofitManager.instance.apiBreath().submitRecord(mapOf("seconds" to seconds.toLong(), "id" to id)) },
        { submitRecordLiveData.value = it }, toast = true)

    /** Rounds in the seconds, a started round counting whole. */
    fun getTrainFrequency(seconds: Double, bean: BreathTrainActionBean): Int =
        ceil(seconds / max(1, bean.roundSeconds)).toInt()

    /** Inhale grows the circle, exhale shrinks it; hold has none (the screen then waits the action out). */
    fun getAnim(action: BreathTrainActionBean.Action): List<Animation> = when (action.type) {
        0 -> listOf(ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f), AlphaAnimation(.6f, 1f))
        2 -> listOf(ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f), AlphaAnimation(1f, .6f))
        else -> emptyList()
    }
}
