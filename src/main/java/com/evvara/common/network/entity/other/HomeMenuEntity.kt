package com.evvara.common.network.entity.other

/**
 * A home menu entry: jumpParam picks the in-app target, otherwise jumpType is opened as a web page;
 * defImg is the local icon of the built-in entries.
 */
data class HomeMenuEntity(
    var id: String = "",
    var menuIcon: String = "",
    var menuName: String = "",
    var jumpType: String = "",
    var jumpParam: String = "",
    var sort: String = "",
    var defImg: Int = 0,
    var language: String = ""
)
