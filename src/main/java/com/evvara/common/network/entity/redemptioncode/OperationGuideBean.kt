package com.evvara.common.network.entity.redemptioncode

/**
 * A redemption help entry; type 1 is the dial guide, 2 the membership guide.
 */
class OperationGuideBean {
    var name: String = ""
    var type: Int = 0
}
