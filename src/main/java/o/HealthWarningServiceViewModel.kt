/*
 * Fetches the user's guard info and the guard package price from the guard API, and puts each
 * result into its own LiveData. Both calls go through NetworkScheduler.compose() and a
 * BaseObserver that overrides only onSuccess, so a failed request leaves its LiveData unchanged.
 * The two fetches are independent and can be called in any order.
 */
package o

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.BaseObserver
import com.evvara.common.network.NetworkScheduler
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.healthwarning.GuardianPackagePriceModel
import com.evvara.common.network.entity.healthwarning.HealthWarningModel

/** The guardian service screen's data: my service state and counts, and the package on sale. */
class HealthWarningServiceViewModel : BaseViewModel() {
    /**
     * Holds the latest guard info, and stays empty until getUserGuardInfo succeeds.
     */
    val userGuardData = MutableLiveData<HealthWarningModel>()
    val guardPackageInfoData = MutableLiveData<GuardianPackagePriceModel>()

    fun getUserGuardInfo() {
        RetrofitManager.getInstance().apiGuard().getUserGuardInfo().compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<HealthWarningModel>() {
                override fun onSuccess(t: HealthWarningModel) {
                    userGuardData.value = t
                }
            })
    }

    fun getGuardPackageInfo() {
        RetrofitManager.getInstance().apiGuard().getGuardPackage().compose(NetworkScheduler.compose())
            .subscribe(object : BaseObserver<GuardianPackagePriceModel>() {
                override fun onSuccess(t: GuardianPackagePriceModel) {
                    guardPackageInfoData.value = t
                }
            })
    }
}
