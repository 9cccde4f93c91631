package com.evvara.commponent.module.pay

/** Outcome codes of a payment. */
enum class PayResultEnum(val code: Int) {
    P_SUCCESS(1), P_FAIL(0), P_CANCEL(-1)
}
