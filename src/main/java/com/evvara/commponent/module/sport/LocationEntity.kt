package com.evvara.commponent.module.sport

/** One workout fix (GCJ-02 lat/lon, time in seconds, speed m/s, altitude m, accuracy m). */
data class LocationEntity(
    val lat: Double, val lon: Double, val time: Long,
    val speed: Float, val altitude: Float, val accuracy: Float
)
