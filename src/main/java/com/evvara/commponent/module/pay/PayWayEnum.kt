package com.evvara.commponent.module.pay

/** The ways a user can pay: Alipay, WeChat Pay or PayPal. */
enum class PayWayEnum {
    ALI, WECAHT, PAYPAL
}
