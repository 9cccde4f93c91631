package com.evvara.common.storage.model

import java.io.Serializable

/**
 * An online advertising pop-up: picture and the page it opens.
 */
class AdvEntity : Serializable {
    var id = 0
    var imgUrl: String? = null
    var url: String? = null
}
