package com.evvara.commponent.module.sport

/** A heart-rate sample during a workout (time in seconds). */
class SportHeartEntity(val timeStamp: Long, val heart: Int)
