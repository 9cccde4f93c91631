package com.evvara.common.network.entity

import com.evvara.common.network.entity.user.UserIntegralRecordModel

/**
 * Response beans filled by Gson from the Retrofit services.
 */
class BasicResponse {
    /** A bare result whose code is 200 on success. */
    class ResultData {
        var code: Int = 0
    }

    /** Menstrual forecast: last start date in seconds, period length and cycle length in days. */
    class MenstrualResult {
        var lastDate: Long = 0
        var len: Int = 0
        var intervals: Int = 0
    }

    /** One feedback entry; issue holds the submitted content as JSON. */
    class FeedBackRecord {
        var issueNo: String = ""
        var problemTypeId: Int = 0
        var issue: String = ""
        var logFlag: Int = 0
    }

    /** One page of integral records. */
    class IntegrationRecord {
        var recordList: List<UserIntegralRecordModel> = emptyList()
    }

    /** One paid order; createTime is in seconds and payResult 1 means paid. */
    class MyPayOrderData {
        var relationName: String = ""
        var payPrice: String = ""
        var createTime: Long = 0
        var payResult: Int = 0
    }

    /** A country or region of the server's list: locale is its name, groupName its index letter, code its ISO code. */
    class CountryModel : java.io.Serializable {
        var areaId: Int = 0
        var locale: String = ""
        var groupName: String = ""
        var code: String = ""
    }

    class AlpThreeParams
    class OtherPackage
    class UpAppModel
    class UserOrderPageVO
    class YoutubeListResponse
    class ActivateLicenseData
    class DeviceUpdateData
    class MyPayOrderList
    class SaveStepData
    class SyncAppPayOrderData
    class VideoControl
    class WeikePayData

    /** The dial market's sections (the last name as the server spells it). */
    class DialMarketList {
        var hotDialList: List<com.evvara.common.network.entity.device.DialModel> = emptyList()
        var newsDialList: List<com.evvara.common.network.entity.device.DialModel> = emptyList()
        var informationDialList: List<com.evvara.common.network.entity.device.DialModel> = emptyList()
        var simpleDialList: List<com.evvara.common.network.entity.device.DialModel> = emptyList()
        var cartoonDialList: List<com.evvara.common.network.entity.device.DialModel> = emptyList()
        var colorfulDialList: List<com.evvara.common.network.entity.device.DialModel> = emptyList()
        var bunsiessDialList: List<com.evvara.common.network.entity.device.DialModel> = emptyList()
    }

    /** A membership benefit: icon, name and one-line description. */
    class MemberInterest {
        var img: String = ""
        var name: String = ""
        var headline: String = ""
    }

    /** A points-mall item; pointId is the analytics event its tap reports. */
    class IntegralMallVO {
        var img: String = ""
        var name: String = ""
        var currentPrice: Int = 0
        var originalPrice: Double = 0.0
        var thirdPartyUrl: String = ""
        var pointId: String? = null
    }
}
