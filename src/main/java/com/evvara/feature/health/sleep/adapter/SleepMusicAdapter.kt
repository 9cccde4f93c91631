package com.evvara.feature.health.sleep.adapter

import com.evvara.feature.health.fatigue.adapter.FatigueBreathCollectAdapter

/** The tracks of one music tab. */
class SleepMusicAdapter : FatigueBreathCollectAdapter()
