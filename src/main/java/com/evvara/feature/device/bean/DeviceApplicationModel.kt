package com.evvara.feature.device.bean

import com.evvara.common.network.entity.mine.ApplicationModel
import java.io.Serializable

/** The apps a watch offers in its app market. */
class DeviceApplicationModel(val applicationModelList: List<ApplicationModel>) : Serializable
