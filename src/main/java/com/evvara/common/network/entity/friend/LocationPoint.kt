package com.evvara.common.network.entity.friend

/** The phone's last location (WGS-84), its address and the time it was taken in ms. */
data class LocationPoint(
    var latData: Double = 0.0,
    var lonData: Double = 0.0,
    var address: String? = null,
    var time: Long = 0
)
