package com.evvara.feature.device.viewModel

import com.evvara.common.base.BaseViewModel
import com.evvara.feature.device.bean.Language
import java.util.Locale

/** The languages the watch offers, by their watch ids. */
class SetLanguageViewModel : BaseViewModel() {
    val languageList: List<Language> = CODES.mapIndexed { id, code ->
        val locale = Locale.forLanguageTag(code)
        Language(id.toString(), locale.getDisplayName(locale), locale.displayName)
    }

    fun getLanguageById(id: Int): Language? = languageList.firstOrNull { it.languageId == id.toString() }

    private companion object {
        val CODES = listOf("zh-CN", "en", "ja", "ko", "de", "fr", "es", "it", "pt", "ru", "ar", "tr", "zh-TW")
    }
}
