package com.evvara.commponent.module.adv

import android.content.Context
import com.evvara.common.log.LogUtils

/** Ad slots: this flavour shows no ads, so loading a slot only notes it. */
class AdvManger private constructor() {
    fun loadData(context: Context, slot: Int) {
        LogUtils.i("AdvManger", "slot $slot: no ads in this flavour")
    }

    companion object {
        private val instance = AdvManger()
        fun getInstance() = instance
    }
}
