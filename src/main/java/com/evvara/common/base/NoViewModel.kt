package com.evvara.common.base

/**
 * The ViewModel of a screen that needs none of its own.
 */
class NoViewModel : BaseViewModel()
