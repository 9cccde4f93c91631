package com.evvara.common.network.entity.sport

import com.evvara.common.network.entity.MovementModel

/** One month row of the workout history (timestamp in ms); item holds its workouts once loaded. */
class MovementByMonthModel(val month: String, var isShow: Boolean, val timestamp: Long) {
    var item: List<MovementModel>? = null
}
