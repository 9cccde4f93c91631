package com.evvara.common.storage.model

import java.io.Serializable

/**
 * One app in a watch's notification list: its package (or "Call", "Messages", "Other"), the
 * message id the watch shows it under, and whether it is forwarded.
 */
class AppMessageModel(
    var packageName: String = "",
    var msgId: Int = 0,
    var isOpen: Boolean = false
) : Serializable
