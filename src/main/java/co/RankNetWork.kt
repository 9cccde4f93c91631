/*
 * Holds one shared network source for ranking data and forwards page requests to the wake-base
 * service.
 */
package co

import com.evvara.common.network.BaseResult
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.api.WearFitService
import com.evvara.common.network.entity.RankingModel

class RankNetWork {
    companion object {
        @Volatile
        private var netWork: RankNetWork? = null
        /**
         * The volatile field plus the second null check inside synchronized keep concurrent
         * callers to a single instance.
         */
        fun getInstance() =
            netWork ?: synchronized(this) {
                netWork ?: RankNetWork().also { netWork = it }
            }
    }
    private val mService: WearFitService by lazy {
        RetrofitManager.getInstance().apiWakeBase()
    }

    /**
     * The service is created lazily on the first call, and the page is sent as a string.
     */
    suspend fun getData(page: Int): BaseResult<RankingModel> = mService.rank(page.toString())
}
