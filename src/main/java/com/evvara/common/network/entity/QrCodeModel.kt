package com.evvara.common.network.entity

/**
 * The user's QR business card: profile, QR content and totals; timestamp is the join time in seconds.
 */
class QrCodeModel {
    var uid: Int = 0
    var nickname: String? = null
    var avatar: String? = null
    var qrcode: String? = null
    var totalSteps: Int = 0
    var totalCalories: Int = 0
    var totalDistance: Double = 0.0
    var timestamp: Long = 0
}
