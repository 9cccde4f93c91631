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
        var recordList: MutableList<UserIntegralRecordModel> = mutableListOf()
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

    /** The content of a feedback entry, as posted in its "issue" JSON. */
    class IssueEntity {
        var content: String? = null
    }

    /** A relaxing track as listed in rows: labels are comma-separated; memberEnable 1 means members only. */
    class MusicItemBean {
        var id: Long = 0
        var name: String = ""
        var cover: String? = null
        var pageLabel: String? = null
        var listLabel: String? = null
        var cornerMark: String? = null
        var memberEnable: Int = 0
        var playTimes: Int = 0
    }

    /** One section of a track's or course's description. */
    class DescInfo : java.io.Serializable {
        var title: String = ""
        var content: List<String> = emptyList()
    }

    /** A track's details; duration in seconds, isFavorite 1 when the user keeps it. */
    class MusicInfo {
        var id: Long = 0
        var name: String = ""
        var cover: String? = null
        var filePath: String? = null
        var duration: Int = 0
        var musicCategoryId: Int = 0
        var contentLabel: String? = null
        var memberLabel: String? = null
        var memberEnable: Int = 0
        var playTimes: Int = 0
        var summary: String = ""
        var isFavorite: Int = 0
        var descInfo: List<DescInfo>? = null

        // MusicPlayActivity calls isFavorite() while MemberMusicActivity reads the property.
        @JvmName("favoriteState")
        fun isFavorite(): Int = isFavorite
    }

    /** A favourites or catalogue tab: a music category and, within it, a type. */
    data class MusicCollectTabType(var name: String = "", var categoryId: Int? = null, var typeId: Int? = null)

    /** A favourite toggle's result: status 1 kept, 0 removed; favoritePages "1" fatigue, "2" sleep, else both. */
    class UserFavorite {
        var status: Int = 0
        var favoritePages: String? = null
    }

    /** A breathing course in lists. */
    class BreathingTrainBean {
        var id: Long = 0
        var name: String = ""
        var cover: String? = null
        var summary: String = ""
    }

    /** A breathing course: its breath audio, rhythm "inhale,hold,exhale" in seconds, and its background music. */
    class BreathingTrainInfo : java.io.Serializable {
        var id: Long = 0
        var name: String = ""
        var cover: String? = null
        var filePath: String? = null
        var summary: String = ""
        var rhythm: String = ""
        var memberEnable: Int = 0
        var descInfo: List<DescInfo> = emptyList()
        var backgroundMusicId: Long? = null
        var backgroundMusicName: String? = null
        var backgroundMusicCover: String? = null
        var backgroundMusicImage: String? = null
        var backgroundMusicFile: String? = null
    }

    /** A background sound for breathing sessions. */
    class BackgroundMusicBean : java.io.Serializable {
        var id: Long = 0
        var name: String = ""
        var cover: String? = null
        var filePath: String? = null
    }

    /** The user's breathing totals after a session: sessions, seconds and share covers. */
    class BreathRecord {
        var totalCount: Int = 0
        var totalDuration: Int = 0
        var image: ArrayList<String> = arrayListOf()
    }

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
