package com.evvara.module.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import com.evvara.commponent.module.tts.TtsService

/** Text-to-speech with the phone's own speech engine; text asked for before the engine is ready is dropped. */
class TtsServiceImpl : TtsService {
    private var tts: TextToSpeech? = null
    private var ready = false

    override fun init(context: Context) {
        tts = TextToSpeech(context) { ready = it == TextToSpeech.SUCCESS }
    }

    override fun speak(text: String) {
        if (ready) tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }
}
