/*
 * Loads news channel titles and per-channel article pages on an IO coroutine, serving
 * NewsCacheMgr's cached copy first and falling back to the network API. Results go to two LiveData
 * fields through postValue, because the work runs off the main thread. Successful fetches refill
 * the cache: titles every time, article lists only for page 0. Exceptions are only logged, so on
 * failure nothing is posted and observers keep their previous value.
 */
package com.evvara.health.view.find.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.CollectionUtils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.log.LogUtils
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.health.NewsListData
import com.evvara.common.storage.NewsCacheMgr

class FindViewModel : BaseViewModel() {

    /**
     * Holds channel titles, either cached or freshly fetched.
     */
    var list = MutableLiveData<List<String>>()
    var listContentLiveData = MutableLiveData<List<NewsListData>>()

    /**
     * 新闻数据
     *
     */
    fun loadNewsTitleList() {
        launchIO {
            val titles = NewsCacheMgr.getNewsTitle()
            // Any non-empty cache short-circuits the request, so titles are never refreshed from
            // the network while the cache holds some.
            if (CollectionUtils.isNotEmpty(titles)) {
                list.postValue(titles!!)
                return@launchIO
            }
            try {
                val result = RetrofitManager.getInstance()
                    .apiHealth()
                    .getNewsTitle()
                if (result.isSuccess) {
                    list.postValue(result.data)
                    // The response is cast to the list type that the cache's save method takes.
                    NewsCacheMgr.saveNewsTile(result.data as MutableList<String?>?)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "loadNewsTitleList error")
            }
        }
    }

    /**
     * 获取详情列表
     *
     * @param channel 频道
     * @param page    页码
     */
    fun getNewDetailsData(channel: String, page: Int) {
        launchIO {
            val lists = NewsCacheMgr.getNewsList(channel)

            // The cache answers only the first page. For example, with cached items and page 2,
            // the request still goes to the network.
            if (CollectionUtils.isNotEmpty(lists) && page == 0) {
                listContentLiveData.postValue(lists!!)
                return@launchIO
            }
            try {

                val result = RetrofitManager.getInstance()
                    .apiHealth()
                    .getNewList(channel, page)

                if (result.isSuccess) {
                    // Each page replaces the LiveData value rather than adding to it, so observers
                    // receive one page at a time.
                    listContentLiveData.postValue(result.data)
                    // Only page 0 is stored, matching the lookup above that only serves page 0.
                    if (page == 0) {
                        NewsCacheMgr.saveNewList(channel, result.data)
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "getNewDetailsData error")
            }
        }
    }

}
