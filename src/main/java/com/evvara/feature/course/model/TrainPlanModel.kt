/*
 * A single shared instance, built lazily on the first getInstance call, forwards the three plan
 * calls to the course training API and returns their raw results.
 */
package com.evvara.feature.course.model

import com.evvara.common.network.BaseResult
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.TrainEntityBean
import com.evvara.common.network.entity.course.TrainPlanInfoBean

/** The training-plan calls of the course service. */
class TrainPlanModel private constructor() {
    /**
     * Read on every call, so each request uses the API that RetrofitManager currently returns.
     */
    private val api get() = RetrofitManager.instance.apiWakeTrain()

    suspend fun addTrainPlan(bean: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String> = api.addTrainPlan(bean)

    suspend fun editTrainPlan(bean: TrainEntityBean.RequestAddTrainPlanBean): BaseResult<String> = api.editTrainPlan(bean)

    suspend fun requestTrainPlanInfo(): BaseResult<TrainPlanInfoBean> = api.requestTrainPlanInfo()

    companion object {
        private val model by lazy { TrainPlanModel() }

        fun getInstance() = model
    }
}
