package com.evvara.feature.health.bean

/** A step source in the source tip: its name and type (1 the phone, else a watch). */
class StepSourceBean(val stepName: String, val stepType: Int)
