package com.evvara.common.network.entity.user

/** A medal: its name, whether the user has earned it (isObtain 1) and its coloured and grey pictures. */
class MedalItemModel {
    var medalName: String = ""
    var isObtain: Int = 0
    var colourBigImg: String = ""
    var colourlessBigImg: String = ""
}
