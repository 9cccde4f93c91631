package com.evvara.feature.health.bean

import java.io.Serializable

/** One round of a breathing course: its actions (inhale, hold, exhale) in order, each lasting whole seconds. */
class BreathTrainActionBean(val actions: List<Action>) : Serializable {
    /** type: 0 inhale, 1 hold, 2 exhale. */
    class Action(val name: String, val duration: Int, val type: Int) : Serializable

    /** Seconds one round takes. */
    val roundSeconds: Int get() = actions.sumOf { it.duration }
}
