/*
 * One lazily created instance holds all of these fields, so every caller of getInstance reads and
 * writes the same LiveData objects. None is given a starting value, so each reads null until
 * something first sets it.
 */
package com.evvara.common

import androidx.lifecycle.MutableLiveData
import com.evvara.common.event.MainNavigationEvent

/**
 * App-wide LiveData that screens, services and the watch link share.
 */
class GlobalLiveDataManager private constructor() {
    val mainNavigationLiveData = MutableLiveData<MainNavigationEvent>()
    val unitLivedata = MutableLiveData<Int>()
    val temperatureUnitLivedata = MutableLiveData<Int>()
    val goalNumLivedata = MutableLiveData<Int>()
    val startStepLiveData = MutableLiveData<Boolean>()
    val startSportLiveData = MutableLiveData<Int>()
    val sportStatusLiveData = MutableLiveData<Int>()
    /**
     * Both ints travel in one Pair, so an observer gets them together in a single update.
     */
    val sportResponseLiveData = MutableLiveData<Pair<Int, Int>>()
    val sportDisConnectStatusLiveData = MutableLiveData<Int>()
    val motionRecordLiveData = MutableLiveData<Int>()
    val sportIndexLiveData = MutableLiveData<Int>()
    val courseUpdateLiveData = MutableLiveData<Boolean>()
    val courseH5ClickLiveData = MutableLiveData<Int>()
    val switchPrayFragment = MutableLiveData<Boolean>()

    companion object {
        // Kotlin's lazy is synchronized by default, so concurrent first calls still build only one
        // instance.
        private val holder by lazy { GlobalLiveDataManager() }

        fun getInstance(): GlobalLiveDataManager = holder
    }
}
