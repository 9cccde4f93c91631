package com.evvara.commponent.module.data

import org.json.JSONObject

/** One bar of a summary record's detailList: its x position and named values. */
class HealthItem(private val json: JSONObject) {
    val position: Float get() = json.optDouble("position", 0.0).toFloat()

    fun getValueY(key: String): Int = json.optInt(key)

    fun getValueF(key: String): Float = json.optDouble(key, 0.0).toFloat()
}
