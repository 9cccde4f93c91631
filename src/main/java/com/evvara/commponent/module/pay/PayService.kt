package com.evvara.commponent.module.pay

import android.app.Activity

/** The outcome of one payment; msg is shown to the user. */
class PayResult(val code: Int, val msg: String) {
    val isSuccess: Boolean get() = code == PayResultEnum.P_SUCCESS.code
}

/** Pays for a premium dial or a guardian package with the chosen way and reports the outcome. */
interface PayService {
    fun dialPay(activity: Activity, dialId: Int, way: PayWayEnum, callback: (PayResult) -> Unit)

    fun guardPay(activity: Activity, packageId: String, way: PayWayEnum, callback: (PayResult) -> Unit)
}
