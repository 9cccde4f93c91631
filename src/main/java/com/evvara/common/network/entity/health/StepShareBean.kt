package com.evvara.common.network.entity.health

/**
 * One page of background images offered for the step share card.
 */
class StepShareBean {
    var list: List<StepShareDetailBean> = emptyList()

    /** One image; select marks the tile chosen on screen. */
    class StepShareDetailBean {
        var img: String? = null
        var select: Boolean = false
    }
}
