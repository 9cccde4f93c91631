package p

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.MovementModel

/** The workout history's month loads (POST movement/auth/v2/movementList). */
class MotionRecordViewModel : BaseViewModel() {
    val motionData = MutableLiveData<List<MovementModel>>()

    /** All types of workouts in the month of time (seconds). */
    fun getMotion(time: Long) {
        launchOnlyResult(
            block = { RetrofitManager.instance.apiWake().movementRecord("", time.toString()) },
            success = { motionData.value = it ?: emptyList() },
            toast = true
        )
    }
}
