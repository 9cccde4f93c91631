package com.evvara.health.view.device.home

/** One tile of the device tab's feature grid; [type] is the watch function code the tile opens. */
class DeviceFeatureModel(val type: Int)
