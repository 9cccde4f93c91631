package com.evvara.commponent.module.sport

/** An altitude sample (metres) during a workout (time in seconds). */
class SportAltitudeEntity(val timeStamp: Long, val altitude: Float)
