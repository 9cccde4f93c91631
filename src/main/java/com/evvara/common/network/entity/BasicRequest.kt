package com.evvara.common.network.entity

/**
 * Request bodies posted by the Retrofit services; each nested class is serialised by Gson as JSON.
 */
class BasicRequest {
    /** Menstrual cycle saved to the server: start time in seconds, cycle length and period length in days. */
    data class MenstrualQuery(val startTime: Long, val cycle: Int, val severalDay: Int)

    /** Member-centre queries take no parameters. */
    class MembersUserInfo

    class UserOrder
    class UserOrderDetail
    class ActivateLicense
    class AdBean
    class AdData
    class AddBindRecord
    class NewUpdateFirmware
    /** The answer to a QR-code login: the request id the code carries (uid) and 3 to confirm or 0 to refuse. */
    data class ScanCodeLongin(val uid: String?, val state: Int)
    class SyncAppPayOrder
    class SyncOrder
    class UserAdd
    class WeikePay

    /** Redeems a code for a dial (type 1, id = dial id) or a membership (type 2, id = user id). */
    data class ExAssetsCode(val code: String, val exchangeId: Int, val exchangeType: Int)

    /** One page of the user's integral records; appTime is in seconds. */
    data class IntegrationRecord(val appTime: String, val language: String, val pageNum: Int, val pageSize: Int)

    /** Daily step total; dayNo is the day as yyyyMMdd. */
    data class SaveStep(val userId: Int, val stepNum: Int, val dayNo: Int)

    /** E-mail (or phone) and password sign-in. */
    data class Login(val account: String, val pwd: String)

    /** Sign-in with another platform's account (platform 1: Google); ts in seconds. */
    data class PlatformLogin(val avatar: String, val nickname: String, val openId: String, val platform: Int, val ts: String)

    /** One-tap sign-in with the carrier's phone token. */
    data class LoginWithOneKey(val token: String, val type: Int)
    data class LoginWithOneKeyCache(val oldToken: String, val oldPhone: String)

    /** Binds the carrier-verified phone to a platform account. */
    data class PlatformBindPhone(val openId: String, val platform: Int, val token: String, val type: Int, val phone: String, val code: String)

    /** Moves the phone to the current platform account, keeping the account of keepPlatform. */
    data class ForceBinding(val openId: String?, val platform: Int, val keepPlatform: Int, val phone: String, val token: String?)

    /** E-mail registration with the code sent to the account (ts in seconds); areaId is the chosen region. */
    data class Register2(val account: String, val code: String, val pwd: String, val ts: String, val areaId: Int? = null)

    companion object {
        /** Sets the password of the account at phone, proven by the code sent there. */
        fun setPasswordRequest(code: String, phone: String, password: String) =
            mapOf("code" to code, "phone" to phone, "password" to password)
    }
}
