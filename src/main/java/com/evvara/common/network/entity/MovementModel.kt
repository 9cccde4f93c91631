package com.evvara.common.network.entity

/**
 * One sport record in the motion record list.
 */
class MovementModel {
    @JvmField
    var id: Int = 0
    var movementType: Int = 0
    var syncId: String? = null
    var startTime: Long = 0
    var distance: Int = 0
}
