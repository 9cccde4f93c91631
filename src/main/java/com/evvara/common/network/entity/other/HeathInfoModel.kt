package com.evvara.common.network.entity.other

/**
 * A health news item opened as a web page.
 */
class HeathInfoModel {
    var infoTitle: String = ""
    var infoUrl: String = ""
}
