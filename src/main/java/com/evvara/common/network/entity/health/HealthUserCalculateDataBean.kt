package com.evvara.common.network.entity.health

import java.io.Serializable

/** A user's health of today as shared with family: totals, min/max and the count of abnormal readings per item. */
class HealthUserCalculateDataBean(
    var step: Int? = null, var kcal: Int? = null, var distance: Float? = null,
    var heartbeatMin: Int? = null, var heartbeatMax: Int? = null, var heartbeatUnusually: Int? = null,
    var oxygenMin: Int? = null, var oxygenMax: Int? = null, var oxygenUnusually: Int? = null,
    var stressMin: Int? = null, var stressMax: Int? = null, var stressUnusually: Int? = null,
    var sleepTime: Int? = null,
    var glucoseMin: Float? = null, var glucoseMax: Float? = null, var glucoseUnusually: Int? = null,
    var blutdruckSystolic: Int? = null, var blutdruckDiastolic: Int? = null, var blutdruckUnusually: Int? = null,
    var breatheMin: Int? = null, var breatheMax: Int? = null, var breatheUnusually: Int? = null
) : Serializable
