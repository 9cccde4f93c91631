package com.evvara.health.view.user.login

/** The ways to sign in: e-mail (or phone) with a password, or a Google account. */
enum class LoginEnum {
    ACCOUNT_PASSWORD,
    GOOGLE
}
