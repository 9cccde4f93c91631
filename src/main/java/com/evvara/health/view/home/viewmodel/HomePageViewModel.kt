/*
 * Drives the health home page by publishing the menu bar, the list of cards to show and later
 * per-card updates through LiveData. load() builds placeholder cards from the card set of the last
 * connected device, and getHealthData later refreshes chosen card types on the IO dispatcher. For
 * each card it downloads and reads data through HomeProxy, then posts only (position, new entity)
 * pairs whose layout needs redrawing. getHealthData reads dataLiveData.value, so it sees no cards
 * until the list posted by initCardData has been delivered. The menu comes from a cache valid for
 * the current day and language, or else from defaults followed by a network fetch.
 */
package com.evvara.health.view.home.viewmodel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LanguageUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvara.common.SingleLiveEvent
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.BasicRequest
import com.evvara.common.network.entity.other.HomeMenuEntity
import com.evvara.common.storage.CacheManager
import com.evvara.common.storage.DeviceDao
import com.evvara.common.storage.HomeCardManager
import com.evvara.common.storage.MenstrualManager
import com.evvara.common.storage.UserDao
import com.evvara.common.storage.model.MenstrualEntity
import com.evvara.common.utils.DateUtil
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.health.MenstrualUtils
import com.evvara.health.R
import com.evvara.health.view.home.card.HealthMultiItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomePageViewModel : BaseViewModel() {

    companion object {
        private inline val CACHE_MENU_KEY
            get() = "CACHE_MENU_KEY"
        private inline val CACHE_MENU_TIME_KEY
            get() = "CACHE_MENU_TIME_KEY"
        private inline val CACHE_LANGUAGE_KEY
            get() = "CACHE_LANGUAGE_KEY"
        /**
         * CacheManager keys. The heart-warn key is always prefixed with the user id, so each user
         * keeps a separate flag.
         */
        private inline val CACHE_HEART_WARN_DATA_KEY
            get() = "CACHE_HEART_WARN_DATA_KEY"
    }


    var menuLiveData = MutableLiveData<List<HomeMenuEntity>>()
    var dataLiveData = MutableLiveData<List<HealthMultiItemEntity>>()
    var stepLiveData = MutableLiveData<List<HealthData>>()
    var deviceRefreshData = MutableLiveData(false)

    /**
     * Each pair holds a position in the current dataLiveData list and the entity that replaces the
     * item there. It is posted only when at least one card changed.
     */
    var notifyDataLiveData = SingleLiveEvent<List<Pair<Int, HealthMultiItemEntity>>>()

    private val homeProxy = HomeProxy()

    /**
     * Posts the placeholder cards, then starts the step load and the one-time heart-warn download.
     * The last two run in the background independently of each other.
     */
    fun load() {
        initCardData()
        getStepList()
        loadHeartWarnData()
    }


    /**
     * A non-empty cached menu is posted and no request is made. Otherwise the defaults are shown
     * at once, and the list fetched for platform 2 and the current app version code replaces them
     * on success.
     */
    fun loadMenu(context: Context) {
        val oldList = loadCacheMenu()
        if (CollectionUtils.isNotEmpty(oldList)) {
            menuLiveData.postValue(oldList)
            return
        }
        setDefMenu(context)
        launchOnlyResult({
            RetrofitManager.getInstance().apiHomePage().getMenuBarList(
                2, AppUtils.getAppVersionCode())
        }, { list ->
            saveCacheMenu(list)
            menuLiveData.postValue(list)
        })
    }

    private fun setDefMenu(context: Context) {
        val defList = ArrayList<HomeMenuEntity>()
        val name = context.getString(R.string.tip_21_1130_01)
        defList.add(createDefMenu(name, "13", R.drawable.ic_healthwarning))
        val string = context.getString(R.string.main_yundong)
        defList.add(createDefMenu(string, "14", R.drawable.ic_sportrecord))
        // Uses setValue rather than postValue, so loadMenu must run on the main thread.
        menuLiveData.value = defList
    }

    /**
     * Only the name, jump parameter and drawable are filled in; every other field is an empty
     * string.
     */
    private fun createDefMenu(name: String, jumpParam: String, defImg: Int): HomeMenuEntity {
        return HomeMenuEntity(
            "", "", name, "", jumpParam, "", defImg, ""
        )
    }

    // 根据最近连接设备的 mac 地址获取要显示的卡片
    fun initCardData() {
        val lastDeviceMac = DeviceDao.getLastDeviceMac()
        val dataList = HomeCardManager.getInstance()
            .getShowCards(lastDeviceMac)
        val result = ArrayList<HealthMultiItemEntity>()

        LogUtils.e(getTAG(), "--->>> ${Gson().toJson(dataList)}")

        for (data in dataList) {
            // Before any fetch, type 0 starts in empty layout 2, the rainbow (14) in its layout 11
            // and every other type in empty layout 1. These match the no-data layouts chosen in
            // getHealthData.
            if (data.type == 0) {
                result.add(HealthMultiItemEntity(data.type, 2))
            } else if (data.type == 14) {
                result.add(HealthMultiItemEntity(data.type, 11))
            } else {
                result.add(HealthMultiItemEntity(data.type, 1))
            }
        }

        // 开关控制 year report 卡片
        if (CacheManager.getBoolean("annual_report_switch")) {
            // Report card (type 13, layout 10) goes second, or first when there are 0 or 1 cards:
            // [A,B,C] becomes [A,R,B,C] and [A] becomes [R,A].
            val index = if (result.size <= 1) 0 else 1
            result.add(index,
                HealthMultiItemEntity(13, 10))
        }

        // postValue delivers later, so a getHealthData call made right after this may still read
        // the previous list or null.
        dataLiveData.postValue(result)
    }

    fun getStepList() {
        viewModelScope.launch(Dispatchers.IO) {
            val stepList = homeProxy.loadStepData()
            stepLiveData.postValue(stepList)
        }
    }

    private fun loadHeartWarnData() {
        // The flag is saved only after both downloads have returned. If the coroutine is cancelled
        // earlier, the next load retries.
        val key = "${UserDao.getUid()}_$CACHE_HEART_WARN_DATA_KEY"
        val result = CacheManager.getBoolean(key)
        if (result) return
        // 每个用户只下载一次
        viewModelScope.launch(Dispatchers.IO) {
            val dataTypeList = arrayListOf(10013, 10012)
            dataTypeList.forEach {
                homeProxy.downloadOssData(it)
            }
            CacheManager.saveBoolean("${UserDao.getUid()}_$CACHE_HEART_WARN_DATA_KEY", true)
        }
    }

    fun saveStep(userId: Int, stepNum: Int, dayNo: Int) {
        launchOnlyResult({
            val saveStep = BasicRequest.SaveStep(userId, stepNum, dayNo)
            RetrofitManager.getInstance().apiWakeBase().saveHealthStep(saveStep) },
            {
                Log.i(getTAG(), "step save success")
            })
    }

    /**
     * Negative card types and types not in the shown list are skipped. Returned indices refer to
     * the list value read here, so the observer must apply them to that same list.
     */
    fun getHealthData(vararg cardTypeArray: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val dataList = ArrayList<Pair<Int, HealthMultiItemEntity>>()
            val valueList = dataLiveData.value ?: return@launch//只查询已经展示的卡片
            for (cardType in cardTypeArray) {
                if (cardType < 0) continue
                val index = valueList.indexOfFirst { item -> item.dataType == cardType }
                if (index < 0) continue
                // 每次都会拉取云端数据
                val value = cardTypeToDataType(cardType)
                // cardTypeToDataType yields -1 for card types 0, 12, 13, 14 and any type above 11.
                homeProxy.downloadOssData(value)
                val oldItem = valueList[index]
                val list = homeProxy.loadHealthData(cardType, cardTypeToDataType(cardType))
                val hasData = list.isNullOrEmpty().not()
                // Picks the layout from whether data came back. For example, type 1 with data gets
                // 3 and without data gets 1, and type 0 without data gets 2, the same as its
                // placeholder.
                val layoutType = when (cardType) {
                    0 -> if (hasData) 9 else 2
                    1 -> if (hasData) 3 else 1
                    2, 3, 6 -> if (hasData) 0 else 1
                    7 -> if (hasData) 7 else 1
                    11 -> if (hasData) 4 else 1

                    12 -> {
                        loadMenstrual()
                        // Type 12 ignores the loaded list. Its layout depends only on whether
                        // MenstrualManager holds data after loadMenstrual.
                        if (MenstrualManager.getData() == null) 1 else 8
                    }

                    13 -> 10
                    14 -> 11

                    else -> if (hasData) 0 else 1
                }

                // 没有数据显示布局，数据显示布局 来回切换时，不做具体处理
                if ((layoutType == 1 || layoutType == 2)
                    && (oldItem.type == layoutType)) continue
                // Reached when a data layout is chosen, which is always re-posted so fresh values
                // replace old ones, or when an empty layout differs from the one shown.
                LogUtils.i(
                    getTAG(),
                    "cardType = $cardType ; layoutType = $layoutType ; list size = ${list.size} ; position = $index"
                )
                dataList.add(Pair(index,
                    HealthMultiItemEntity(cardType, layoutType, list.toMutableList())))
            }
            // Posts nothing when every requested card was skipped or unchanged.
            if (dataList.isNotEmpty()) {
                notifyDataLiveData.postValue(dataList)
            }
        }
    }

    /**
     * Does nothing if data is already stored. A network exception, an unsuccessful response or a
     * parse error leaves the store empty, so the card stays on layout 1. The request sends the
     * current month as yyyy-MM and the current time in seconds.
     */
    private suspend fun loadMenstrual() {
        if (MenstrualManager.hasData()) return
        val res = try {
            val month = DateUtil.toString(System.currentTimeMillis(), "yyyy-MM")
            RetrofitManager.getInstance().apiSystem()
                .getMenstruation(month, (System.currentTimeMillis() / 1000).toInt())
        } catch (ex: Exception) {
            return
        }
        try {
            if (res.isSuccess.not()) return
            val data = res.data
            val entity = MenstrualEntity(MenstrualUtils.getTime(data.lastDate),
                data.len, data.intervals, System.currentTimeMillis() / 1000)
            MenstrualManager.save(entity)
        } catch (ex: Exception) {
            //ignore
        }
    }


    /**
     * The cache counts only if it was saved on today's day start under the current app language. A
     * menu saved yesterday or under another language gives an empty list, which makes loadMenu
     * fetch again.
     */
    private fun loadCacheMenu(): List<HomeMenuEntity> {
        val cacheMidnight = CacheManager.getLong(CACHE_MENU_TIME_KEY)
        val language = CacheManager.getString(CACHE_LANGUAGE_KEY)
        val langNow = LanguageUtils.getAppContextLanguage().toString()
        if (cacheMidnight == DateUtil.getDayStartTime() && langNow == language) {
            val cache = CacheManager.getString(CACHE_MENU_KEY)
            if (TextUtils.isEmpty(cache)) return emptyList()
            val list = Gson().fromJson<List<HomeMenuEntity>>(
                cache, object : TypeToken<List<HomeMenuEntity>>() {}.type)
            return list
        }
        return emptyList()
    }

    /**
     * Writes on a background coroutine. Storing the day start rather than the current time lets
     * loadCacheMenu compare for equality at any hour of the same day.
     */
    private fun saveCacheMenu(list: List<HomeMenuEntity>) {
        launchIO {
            val json = Gson().toJson(list)
            CacheManager.saveString(CACHE_MENU_KEY, json)
            CacheManager.saveLong(CACHE_MENU_TIME_KEY, DateUtil.getDayStartTime())
            val language = LanguageUtils.getAppContextLanguage().toString()
            CacheManager.saveString(CACHE_LANGUAGE_KEY, language)
        }
    }

    /**
     * Maps card types 1 to 11 onto their data types; any other card type gives -1.
     */
    private fun cardTypeToDataType(cardType: Int): Int {
        return when (cardType) {
            1 -> 10005
            2 -> 10001
            3 -> 10011
            4 -> 10002
            5 -> 10003
            6 -> 10004
            7 -> 10006
            8 -> 10007
            9 -> 10008
            10 -> 10009
            11 -> 10010
            else -> -1
        }
    }


    /**
     * Reverse mapping, which also sends 30002 to card 12. Any other value, including 10009, falls
     * through to 10.
     */
    fun datatypeToCardType(dateType: Int): Int {
        return when (dateType) {
            10010 -> 11
            10011 -> 3
            30002 -> 12
            10001 -> 2
            10002 -> 4
            10003 -> 5
            10004 -> 6
            10005 -> 1
            10006 -> 7
            10007 -> 8
            10008 -> 9
            else -> 10
        }
    }

    /**
     * Only loads the menu; the cards are loaded separately through load().
     */
    fun initData(context: Context) {
        loadMenu(context)
    }

}
