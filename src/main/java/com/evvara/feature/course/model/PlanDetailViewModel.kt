/*
 * Three plan requests to the course training API, each posting its outcome to its own LiveData.
 */
package com.evvara.feature.course.model

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.course.PlanDetailBean

/** The plan's weeks (the current one when no weeks are named), its reminder time and stopping it. */
class PlanDetailViewModel : BaseViewModel() {
    val planDetailBeanData = MutableLiveData<MutableList<PlanDetailBean>>()
    val updateRemindTimeData = MutableLiveData<String>()
    val deleteResult = MutableLiveData<Boolean>()
    private val api get() = RetrofitManager.instance.apiWakeTrain()

    /**
     * Java callers also get a no-argument overload. A failed load posts an empty list, so
     * observers still get a value on failure.
     */
    @JvmOverloads
    fun requestPlanDetailList(weeks: MutableList<Int>? = null) =
        launchOnlyResult({ api.requestPlanDetailList(weeks) }, { planDetailBeanData.value = it.toMutableList() }, { planDetailBeanData.value = ArrayList() })

    /**
     * On success the time that was sent is echoed back, not a value from the server.
     */
    fun updateRemindTime(time: String) = launchOnlyResult({ api.updateRemindTime(time) }, { updateRemindTimeData.value = time }, toast = true)

    fun deletePlanDetail() =
        launchOnlyResult({ api.deletePlanDetail() }, { deleteResult.value = true }, { deleteResult.value = false }, toast = true)
}
