/*
 * Exposes ranking pages and like toggling to the UI through LiveData. rank loads a page via the
 * shared repository, while rankPraise posts straight to the service and bypasses the repository.
 */
package co

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.RankingModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class RankViewModel : BaseViewModel() {
    /**
     * Built on first use, reusing the process-wide network, local-data and repository singletons.
     */
    private val rankRepository by lazy {
        RankRepository.getInstance(RankNetWork.getInstance(),RankLocalData.getInstance())
    }

    val rankResult = MutableLiveData<RankingModel?>()

    fun rank(page: Int) {
        launchGo({
            rankResult.value = rankRepository.getData(page)
        })
    }

    val rankPraiseResult = MutableLiveData<String?>()
    fun rankPraise(operate: String, userId: String) {
        launchOnlyResult({
            //如果不想参数实体类的话，也可以这样来传参数
            val map = mapOf(
                "operate" to operate,
                "userId" to userId,
            )
            // Serializes to a body such as {"operate":"1","userId":"42"}, sent as UTF-8 JSON.
            val param = GsonUtils.toJson(map)
            val requestBody =
                   param.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            RetrofitManager.getInstance().apiWakeBase()
                .rankPraise(requestBody)
        }, {
            // The second lambda receives the call's result and publishes it for observers.
            rankPraiseResult.value = it
        })
    }
}
