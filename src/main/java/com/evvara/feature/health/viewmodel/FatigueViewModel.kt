package com.evvara.feature.health.viewmodel

/** View model of the fatigue screens (bo.EA, bo.MT, bo.EB): records, calendar marks and articles. */
class FatigueViewModel : HealthDataViewModel()
