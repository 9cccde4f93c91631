package com.evvara.feature.health.fatigue.adapter

/** The breathing-course list page's rows. */
class BreathTrainLAdapter : BreathTrainSAdapter()
