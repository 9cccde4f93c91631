package com.evvara.commponent.module.h5

import java.io.Serializable

/**
 * What the in-app web page shows: a URL or HTML content, its title bar, and the JS APIs it mounts.
 */
class H5Config : Serializable {
    var title: String? = null
    var url: String? = null
    var content: String? = null
    var shareText: String? = null
    var titleImg: Int = 0
    var jumpClass: Class<*>? = null
    var isShowTitle: Boolean = true
    var isFinish: Boolean = false
    var isSupportZoom: Boolean = false
    var apiList: ArrayList<JsApi>? = null

    class Builder {
        private val config = H5Config()

        fun setTitle(title: String?) = apply { config.title = title }

        fun setUrl(url: String?) = apply { config.url = url }

        fun setContent(content: String?) = apply { config.content = content }

        fun setTitleImg(titleImg: Int) = apply { config.titleImg = titleImg }

        fun setJumpClass(jumpClass: Class<*>?) = apply { config.jumpClass = jumpClass }

        fun build(): H5Config = config
    }
}
