package com.evvara.common.network.entity.sport

import com.evvara.commponent.module.sport.LocationEntity
import com.evvara.commponent.module.sport.SportAltitudeEntity
import com.evvara.commponent.module.sport.SportHeartEntity
import com.evvara.commponent.module.sport.SportOtherEntity

/** Detail of one sport session, as uploaded (see PostSportModel); lists are empty for watch sessions. */
class SportResultModel {
    var movementType = 0
    var startTime = 0L
    var duration = 0
    var distance = 0
    var step = 0
    var kcal = 0f
    var locations: List<LocationEntity>? = null
    var kmTimes: List<Int>? = null
    var other: SportOtherEntity? = null
    var hearts: List<SportHeartEntity>? = null
    var altitudes: List<SportAltitudeEntity>? = null
}
