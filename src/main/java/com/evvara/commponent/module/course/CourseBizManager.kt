package com.evvara.commponent.module.course

import androidx.lifecycle.MutableLiveData
import com.evvara.common.GlobalLiveDataManager

/** Tells the course pages about the training plan: status 0 running, 1 stopped; they reload on the change. */
class CourseBizManager private constructor() {
    val trainPlanStatus = MutableLiveData<Int>()

    fun sendTrainPlanStatus(status: Int) {
        trainPlanStatus.postValue(status)
        GlobalLiveDataManager.getInstance().courseUpdateLiveData.postValue(true)
    }

    companion object {
        private val manager by lazy { CourseBizManager() }

        @JvmStatic
        fun getInstance() = manager
    }
}
