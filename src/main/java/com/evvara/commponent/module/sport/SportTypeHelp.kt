package com.evvara.commponent.module.sport

import com.evvara.health.R

/** Sport types (256 outdoor run, 257 indoor run, 258 cycling, 259 walking): category, name, icon, whether distance counts. */
object SportTypeHelp {
    /** 1001: outdoor sports tracked by GPS; 1002: indoor run; 1000: others. */
    @JvmStatic
    fun getSportCategoryID(type: Int) = when (type) {
        256, 258, 259 -> 1001
        257 -> 1002
        else -> 1000
    }

    @JvmStatic
    fun getSportIdName(type: Int) = when (type) {
        256 -> R.string.sport_outdoor_run
        257 -> R.string.sport_indoor_run
        258 -> R.string.step_goal_cycle
        259 -> R.string.step_goal_walk
        else -> R.string.sport_other
    }

    @JvmStatic
    fun getSportTypeToBgIcon(type: Int) = if (type == 258) R.drawable.ic_sport_cycle_bg else R.drawable.ic_sport_run_bg

    @JvmStatic
    fun hasSportKm(type: Int) = type in 256..259
}
