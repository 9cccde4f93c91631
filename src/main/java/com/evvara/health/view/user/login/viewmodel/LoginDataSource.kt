/*
 * Wraps the account, user and device network services behind suspend functions that the login flow
 * calls to sign in, fetch profile and device data, bind phones and set passwords. Each function
 * builds a request entity from its arguments, sometimes adding a seconds timestamp or values read
 * from UserDao, and returns the service's BaseResult unchanged, so error handling is left to
 * callers. The account and user services are created lazily once per instance, while the device
 * service is fetched again on every call.
 */
package com.evvara.health.view.user.login.viewmodel

import com.evvara.common.network.BaseResult
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.api.AccountService
import com.evvara.common.network.api.UserService
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.DeviceModel
import com.evvara.common.storage.model.UserModel
import com.evvara.common.utils.SystemUtils

/**
 * @description 登录模块的数据源，扮演着获取数据的职责
 */
class LoginDataSource {

    /**
     * Both service fields are created on first access and then reused for the lifetime of this
     * instance.
     */
    private val mUserService: UserService by lazy {
        RetrofitManager.getInstance().apiUser()
    }

    private val mAccountService: AccountService by lazy {
        RetrofitManager.getInstance().apiAccount()
    }

    /**
     * 登录接口
     */
    suspend fun platformLogin(
        avatar: String,
        nickname: String,
        openId: String,
        platform: Int
    ): BaseResult<UserModel> {
        // The ts field is Unix time in whole seconds as text; for example, 1700000000123 ms
        // becomes "1700000000".
        return mAccountService.platformlogin(
            BasicRequest.PlatformLogin(
                avatar,
                nickname,
                openId,
                platform,
                (System.currentTimeMillis() / 1000).toString()
            )
        )
    }

    suspend fun getUserInfo(): BaseResult<UserModel> {
        return mUserService.getUserInfo(
            (System.currentTimeMillis() / 1000).toString()
        )
    }

    /**
     * 登录接口
     */
    suspend fun login(account: String, pwd: String): BaseResult<UserModel> {
        return mAccountService.login(
            BasicRequest.Login(
                account = account,
                pwd = pwd
            )
        )
    }

    suspend fun getMembersUserInfo(): BaseResult<UserModel> {
        return mUserService.getMembersUserInfo(BasicRequest.MembersUserInfo())
    }

    /**
     * The device service is fetched on each call rather than cached, and the request carries the
     * device's current language code from SystemUtils.
     */
    suspend fun getUserDeviceList(): BaseResult<List<DeviceModel>> {
        val deviceService = RetrofitManager.getInstance().apiDevice()
        return deviceService.getUserDeviceList(SystemUtils.getLanguage().language)
    }

    suspend fun loginWithOneKey(youmengToken: String): BaseResult<UserModel> {
        return mAccountService.loginWithOneKey(
            BasicRequest.LoginWithOneKey(
                youmengToken,
                1
            )
        )
    }

    /**
     * Unlike loginWithOneKey, this sends a previously kept token together with its phone number.
     */
    suspend fun loginWithOneKeyCache(
        oldYoumengToken: String,
        oldPhone: String
    ): BaseResult<UserModel> {
        return mAccountService.loginWithOneKeyCache(
            BasicRequest.LoginWithOneKeyCache(
                oldYoumengToken,
                oldPhone
            )
        )
    }

    suspend fun verifyPhoneNumber(
        openId: String,
        platform: Int,
        youmengToken: String
    ): BaseResult<String> {
        // The last two request fields are sent as empty strings, and the response body is a plain
        // String.
        return mAccountService.platformBindPhone(
            BasicRequest.PlatformBindPhone(
                openId,
                platform,
                youmengToken,
                1,
                "",
                ""
            )
        )
    }

    suspend fun forceBind(
        keepPlatform: Int,
        phone: String
    ): BaseResult<String> {
        // Reads openId, platform and token from UserDao at call time, so a signed-in user must
        // already be stored; only keepPlatform and phone come from the caller.
        return mAccountService.forceBinding(
            BasicRequest.ForceBinding(
                UserDao.getUser().openId,
                UserDao.getUser().platform,
                keepPlatform,
                phone,
                UserDao.getToken()
            )
        )
    }

    suspend fun setPassword(
        code: String,
        phone: String,
        password: String,
    ): BaseResult<String> {
        return mAccountService.setPassword(
            BasicRequest.setPasswordRequest(
                code,
                phone,
                password
            )
        )
    }
}
