package com.evvara.feature.health.viewmodel

/** View model of the blood-glucose screen (bl.DS): the article list of [HealthBaseViewModel]. */
class BloodGlucoseViewModel : HealthBaseViewModel()
