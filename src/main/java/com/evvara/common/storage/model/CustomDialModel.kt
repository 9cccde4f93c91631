package com.evvara.common.storage.model

import java.io.Serializable

/**
 * A background picture for the custom dial (local file path) and whether it is chosen.
 */
class CustomDialModel(var path: String? = null, var isSelect: Boolean = false) : Serializable
