package com.evvara.common.network.entity.user

/**
 * The user's integral score and sign-in count; appTime is the last sign-in in seconds.
 */
class UserIntegralInfo {
    var integralScore: Int = 0
    var signCount: Int = 0
    var appTime: Int = 0
}
