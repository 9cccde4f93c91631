/*
 * Fetches a share QR code download URL that matches the device language and publishes it through
 * qrCodeUrlResult.
 */
package co

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LanguageUtils
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager

class ShareViewModel : BaseViewModel() {
    val qrCodeUrlResult = MutableLiveData<String>()

    fun qrCodeUrl() {
        launchOnlyResult({
            // Takes only the Locale language code with the region dropped, so zh-CN and zh-TW both
            // send "zh".
            val localLanguage = LanguageUtils.getSystemLanguage().language
            RetrofitManager.getInstance().apiWake()
                .downloadUrl(localLanguage)
        }, {
            qrCodeUrlResult.value = it
        })
    }
}
