package com.evvara.common.network.entity.sport

import com.evvara.commponent.module.sport.LocationEntity
import com.evvara.commponent.module.sport.SportAltitudeEntity
import com.evvara.commponent.module.sport.SportHeartEntity
import com.evvara.commponent.module.sport.SportOtherEntity

/** A phone workout uploaded to the server: totals, route, seconds at each km, heart and altitude samples. */
class PostSportModel(
    val startTime: Long, val duration: Int, val distance: Int, val step: Int, val kcal: Float,
    val locations: List<LocationEntity>, val kmTimes: List<Int>, val other: SportOtherEntity,
    val hearts: List<SportHeartEntity>, val altitudes: List<SportAltitudeEntity>
)
