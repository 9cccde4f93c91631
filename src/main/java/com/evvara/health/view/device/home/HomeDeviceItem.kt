package com.evvara.health.view.device.home

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the device tab's watch list: a bound watch ([TYPE_DEVICE]) or the add tile ([TYPE_ADD]). */
class HomeDeviceItem @JvmOverloads constructor(
    override val itemType: Int,
    val mac: String = "",
    val bleName: String? = null,
    val imageUrl: String? = null
) : MultiItemEntity {
    companion object {
        const val TYPE_DEVICE = 0
        const val TYPE_ADD = 1
    }
}
