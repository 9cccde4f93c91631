package com.evvara.commponent.module.h5

import android.content.Context
import java.io.Serializable

/**
 * An object a web page calls from JavaScript under getName(); mounted on the page's context.
 */
abstract class JsApi : Serializable {
    @Transient
    lateinit var mContext: Context

    abstract fun getName(): String

    open fun onMount(context: Context, config: H5Config) {
        mContext = context
    }
}
