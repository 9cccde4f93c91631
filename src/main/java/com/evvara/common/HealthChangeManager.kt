/*
 * Listeners are kept per type code in a map that only code holding this instance's lock touches;
 * registerListener and unregisterListener change it, and sendDataChange calls every listener of
 * one type on the sender's thread.
 */
package com.evvara.common

/**
 * Tells the registered screens that health data of a type changed (type codes such as 10000 steps).
 */
class HealthChangeManager private constructor() {
    private val listeners = mutableMapOf<Int, MutableList<OnHealthChangeListener>>()

    fun interface OnHealthChangeListener {
        fun onDataChange(dataType: Int)
    }

    @Synchronized
    fun registerListener(dataType: Int, listener: OnHealthChangeListener) {
        val list = listeners.getOrPut(dataType) { mutableListOf() }
        // Registering the same listener twice for a type is ignored, so it is called once per
        // change.
        if (!list.contains(listener)) list.add(listener)
    }

    @Synchronized
    fun unregisterListener(dataType: Int, listener: OnHealthChangeListener) {
        listeners[dataType]?.remove(listener)
    }

    fun sendDataChange(dataType: Int) {
        // The list is copied under the lock and the callbacks run outside it, so a listener may
        // register or unregister during its callback; an unknown type returns at once.
        val targets = synchronized(this) { listeners[dataType]?.toList() } ?: return
        targets.forEach { it.onDataChange(dataType) }
    }

    companion object {
        private val holder by lazy { HealthChangeManager() }

        @JvmStatic
        fun getInstance(): HealthChangeManager = holder
    }
}
