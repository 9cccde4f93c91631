package com.evvara.health.view.user.login.viewmodel

import android.app.Activity
import android.content.Intent
import com.evvara.common.network.BaseResult
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.UserModel
import com.evvara.common.temp.ResponseThrowable
import com.evvara.commonui.utils.ResponseErrorUtils
import com.evvara.health.view.user.login.LoginEnum
import com.evvara.health.view.user.login.LoginListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a sign-in and tells the registered listeners how it ends: e-mail and password, or a Google account
 * (its sign-in activity answers the caller's onActivityResult, which hands the result to [onActivityResult])
 * exchanged for a session by platform login. On success the session's user, profile and devices are stored.
 */
class LoginRepository private constructor() {
    private val dataSource = LoginDataSource()
    private val listeners = CopyOnWriteArraySet<LoginListener>()
    private val scope = MainScope()

    fun registerLoginListener(listener: LoginListener) {
        listeners.add(listener)
    }

    fun unRegisterLoginListener(listener: LoginListener) {
        listeners.remove(listener)
    }

    fun login(le: LoginEnum, context: Activity, account: String?, pwd: String?) {
        listeners.forEach { it.onLoginStart(le) }
        if (le == LoginEnum.GOOGLE) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
            context.startActivityForResult(GoogleSignIn.getClient(context, options).signInIntent, REQUEST_GOOGLE)
        } else {
            signIn(le) { dataSource.login(account.orEmpty(), pwd.orEmpty()) }
        }
    }

    /** The Google sign-in activity's answer: its account's id, name and photo sign in on the server. */
    fun onActivityResult(data: Intent?) {
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                listeners.forEach { it.onLoginCancel(LoginEnum.GOOGLE) }
            } else {
                fail(LoginEnum.GOOGLE, ResponseThrowable(e.statusCode, e.message.orEmpty()))
            }
            return
        }
        signIn(LoginEnum.GOOGLE) {
            dataSource.platformLogin(account.photoUrl?.toString().orEmpty(), account.displayName.orEmpty(), account.id.orEmpty(), PLATFORM_GOOGLE)
        }
    }

    /** Stores the session the request answers (the token the next requests send), then its profile and devices. */
    private fun signIn(le: LoginEnum, request: suspend () -> BaseResult<UserModel>) {
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    UserDao.saveUser(request().take())
                    UserDao.saveUserByInfo(dataSource.getUserInfo().take())
                    dataSource.getUserDeviceList().take().forEach { DeviceDao.saveDevice(it) }
                }
                listeners.forEach { it.onLoginSuccess(le) }
            } catch (e: Exception) {
                UserDao.removeUser()
                fail(le, e as? ResponseThrowable ?: ResponseThrowable(-1, e.message ?: e.toString()))
            }
        }
    }

    private fun fail(le: LoginEnum, e: ResponseThrowable) {
        val msg = ResponseErrorUtils.getErrorMsg(e.code, e.errMsg)
        listeners.forEach { it.onLoginFail(e.code.toString(), msg, le) }
    }

    private fun <T> BaseResult<T>.take(): T = if (isSuccess()) data else throw ResponseThrowable(code(), msg())

    companion object {
        /** LoginActivity hands the result of this request code to [onActivityResult]. */
        const val REQUEST_GOOGLE = 10003

        /** The server's platform number of a Google account. */
        const val PLATFORM_GOOGLE = 1

        private val repository = LoginRepository()

        @JvmStatic
        fun getInstance(): LoginRepository = repository
    }
}
