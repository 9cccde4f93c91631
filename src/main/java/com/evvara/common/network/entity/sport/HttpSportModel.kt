package com.evvara.common.network.entity.sport

/** A watch sport session uploaded in a batch (the fields of the local record the server keeps). */
class HttpSportModel {
    var mac = ""
    var type = 0
    var startTime = 0L
    var duration = 0
    var step = 0
    var kcal = 0f
    var distance = 0
    var avgHeart = 0
}
