package com.evvara.health.view.user.login

/** Hears how a sign-in started with LoginRepository ends. */
interface LoginListener {
    fun onLoginStart(loginType: LoginEnum)

    /** The session and its user are stored. */
    fun onLoginSuccess(loginType: LoginEnum)

    fun onLoginFail(resultCode: String, msg: String, loginType: LoginEnum)

    fun onLoginCancel(loginType: LoginEnum)
}
