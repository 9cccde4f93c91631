/*
 * Sends a JSON string as the body of the user info update request. It then publishes true or false
 * on userAllInfoUpdateResult from the two callbacks passed to launchOnlyResult.
 */
package k

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * viewmodel里面处理网络请求，回调使用LiveData
 **/
class UnitViewModel : BaseViewModel() {
    val userAllInfoUpdateResult = MutableLiveData<Boolean>()

    fun userAllInfoUpdate(param: String) {
        launchOnlyResult(
            {
                // The string is sent exactly as given, as UTF-8 JSON, so the caller must pass
                // well-formed JSON text.
                val requestBody = param.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                RetrofitManager.instance.apiUser().userAllInfoUpdate(requestBody)
            },
            { userAllInfoUpdateResult.value = true },
            { userAllInfoUpdateResult.value = false })
    }

}
