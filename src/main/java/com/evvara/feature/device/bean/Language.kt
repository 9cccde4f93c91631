package com.evvara.feature.device.bean

/** A watch language: its id on the watch, its own name and its name in the app's language. */
data class Language(val languageId: String, val languages: String, val zh_lg: String)
