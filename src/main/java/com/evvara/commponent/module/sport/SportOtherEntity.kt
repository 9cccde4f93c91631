package com.evvara.commponent.module.sport

/** A workout's heart-rate and altitude extremes. */
class SportOtherEntity(val averageHeartRate: Int, val highHeartRate: Int, val lowAltitude: Float, val highAltitude: Float)
