package com.evvara.feature.health.bean

/** A blood-glucose measuring period (type 1..8, see bl.TimeTypeUtils), its name and whether it is chosen. */
class BSTimeTypeBean(val type: Int, val name: String, var select: Boolean)
