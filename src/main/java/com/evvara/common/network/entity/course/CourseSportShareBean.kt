package com.evvara.common.network.entity.course

import java.io.Serializable

/**
 * A finished course action for the share card: actionName "title,name", actionType 0 timed (actionCount seconds)
 * else counted, kcal, heart rate, action video and background; actionTime in seconds.
 */
class CourseSportShareBean(
    var actionName: String = "",
    var actionType: Int = 0,
    var actionCount: Int = 0,
    var kcal: Double = 0.0,
    var heartRate: Int? = null,
    var videoUrl: String? = null,
    var shareImg: String? = null,
    var actionTime: Long? = null,
    var tip: String? = null
) : Serializable
