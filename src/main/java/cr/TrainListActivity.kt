/*
 * Chooses which screen to open from the server's training plan: it fetches the plan info, notes
 * whether the running list has entries, and on completion starts TrainDetailActivity or IP and
 * finishes itself, without setting any content view.
 */
package cr

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.evvara.common.base.BaseViewModel
import com.evvara.common.network.RetrofitManager

/** Route /coursePage/trainList: the user's training plan when there is one (TrainDetailActivity), else the plan form (IP). */
class TrainListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This stays false unless the result callback sees a non-empty runningList, so a
        // completion without a result opens IP.
        var hasPlan = false
        ViewModelProvider(this)[BaseViewModel::class.java].launchOnlyResult(
            { RetrofitManager.instance.apiWakeTrain().requestTrainPlanInfo() }, { hasPlan = it.runningList.isNotEmpty() },
            complete = {
                startActivity(Intent(this, if (hasPlan) TrainDetailActivity::class.java else IP::class.java))
                finish()
            }, isShowDialog = false)
    }
}
