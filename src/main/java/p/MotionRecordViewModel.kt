package p

import androidx.lifecycle.MutableLiveData
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager
import com.evvara.common.network.entity.MovementModel

/** The workout history's month loads (POST movement/auth/v2/movementList). */
class MotionRecordViewModel : BaseViewModel() {
    /** The row a month was loaded for, and its workouts. */
    val motionData = MutableLiveData<Pair<Int, List<MovementModel>>>()

    /** All types of workouts in the month of time (seconds), for the month's row. */
    fun getMotion(row: Int, time: Long) {
        launchOnlyResult(
            block = { RetrofitManager.instance.apiWake().movementRecord("", time.toString()) },
            success = { motionData.value = row to (it ?: emptyList()) },
            toast = true
        )
    }
}
