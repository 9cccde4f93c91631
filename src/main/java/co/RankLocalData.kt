/*
 * Reads and writes ranking pages as serialized files in app storage, one file per page, through
 * one lazily created shared instance.
 */
package co

import com.blankj.utilcode.util.Utils
import com.evvara.common.network.entity.RankingModel
import com.evvara.common.utils.SerializableUtil

class RankLocalData {

    companion object {
        @Volatile
        private var localData: RankLocalData? = null
        fun getInstance() =
            localData ?: synchronized(this) {
                // Checked again inside the lock, so two threads that both saw null still create
                // only one instance.
                localData ?: RankLocalData().also { localData = it }
            }
    }

    suspend fun getData(page: Int) =
        SerializableUtil.readSerializable<RankingModel>(Utils.getApp(), getFileName(page))

    suspend fun insertData(page: Int, data: RankingModel) =
        SerializableUtil.saveSerializable(Utils.getApp(), data, getFileName(page))

    /**
     * Each page has its own cache file. For example, page 2 is stored as "rank_2".
     */
    fun getFileName(page: Int) =
        "rank_$page"
}
