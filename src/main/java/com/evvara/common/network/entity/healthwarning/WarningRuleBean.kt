package com.evvara.common.network.entity.healthwarning

/** A health-warning rule: the reading type (1 = heart rate) and the band outside which a warning is sent. */
class WarningRuleBean {
    var ruleType: Int = 0
    var maxWarnVal: Float = 0f
    var minWarnVal: Float = 0f
}
