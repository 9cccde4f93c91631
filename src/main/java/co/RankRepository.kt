/*
 * A single shared repository pairs the network and local ranking sources and routes each page
 * request through cacheNetCall.
 */
package co

import com.evvara.common.base.BaseModel

class RankRepository private constructor(private val netWork: RankNetWork,
                             private val localData: RankLocalData): BaseModel() {
    companion object {
        @Volatile
        private var instance: RankRepository? = null
        /**
         * The arguments are used only on the first call. Later calls return the existing instance
         * and ignore them.
         */
        fun getInstance(netWork: RankNetWork,localData: RankLocalData) =
            instance ?: synchronized(this) {
                instance ?: RankRepository(netWork,localData).also { instance = it }
            }
    }

    /**
     * Passes fetch, cache-read and cache-write lambdas keyed by the same page, plus a constant
     * false.
     */
    suspend fun getData(page: Int) = cacheNetCall(
        { netWork.getData(page) },
        { localData.getData(page) },
        { localData.insertData(page,it) },
        { false })

}
