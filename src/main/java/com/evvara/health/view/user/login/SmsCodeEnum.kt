package com.evvara.health.view.user.login

/** What a code sent by the code screen is for; [type] travels in the intent and to the server. */
enum class SmsCodeEnum(val type: String) {
    TYPE_FORGET("forget"),
    UPDATE_PWD("update_pwd")
}
