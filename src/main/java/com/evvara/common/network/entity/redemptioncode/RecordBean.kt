package com.evvara.common.network.entity.redemptioncode

/** One redemption code record: the code, what it redeems, and its expiry time in seconds. */
class RecordBean {
    var code: String = ""
    var name: String = ""
    var expireTime: Long = 0
}
