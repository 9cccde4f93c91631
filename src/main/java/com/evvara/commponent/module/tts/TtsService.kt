/*
 * Speaks text and is obtained as an ARouter provider.
 */
package com.evvara.commponent.module.tts

import com.alibaba.android.arouter.facade.template.IProvider

/** Reads text aloud. */
interface TtsService : IProvider {
    fun speak(text: String)
}
