package com.evvara.common.network.entity.health

import java.io.Serializable

/**
 * One news item of a channel's list.
 */
class NewsListData(
    var title: String? = null,
    var src: String? = null,
    var time: String? = null,
    var pic: String? = null,
    var url: String? = null
) : Serializable
