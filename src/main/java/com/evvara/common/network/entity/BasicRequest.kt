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
    class ScanCodeLongin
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
}
