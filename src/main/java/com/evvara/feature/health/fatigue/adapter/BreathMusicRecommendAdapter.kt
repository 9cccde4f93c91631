package com.evvara.feature.health.fatigue.adapter

/** Recommended tracks below a members-only preview. */
class BreathMusicRecommendAdapter : FatigueBreathCollectAdapter()
