package com.evvara.common.storage.model

import java.io.Serializable

/**
 * Menstrual settings: start of the last period (seconds), its length in days (severalDay), the
 * cycle length in days and when they were last changed (seconds).
 */
class MenstrualEntity(
    var startTime: Long = 0,
    var severalDay: Int = 0,
    var cycle: Int = 0,
    var updateTime: Long = 0
) : Serializable
