/*
 * Opens a date picker for the last period's start, preset to the stored start when one exists. It
 * sends a MenstrualEntity built from the picked day to ES. The screen stays registered with
 * MenstrualSync from initData to onDestroy, and that callback closes it.
 */
package bu

import android.app.DatePickerDialog
import android.os.Bundle
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.MenstrualManager
import com.evvara.common.storage.model.MenstrualEntity
import com.evvara.commponent.Navigator
import com.evvara.commponent.module.health.MenstrualUtils
import com.hh.hre.thh.databinding.ActivityMenstrualWelcomeBinding
import java.util.Calendar

/** First setup step: the welcome page, then the last period's start day (not after today), passed on to ES. */
class EP : BaseActivity<BaseViewModel, ActivityMenstrualWelcomeBinding>() {
    /**
     * Held in a field so that the same instance can be unregistered.
     */
    private val callback = MenstrualSync.Callback { finish() }

    override fun initData() {
        super.initData()
        MenstrualSync.getInstance().registerCallback(callback)
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack { finish() }
        mBinding.tvNext.setOnClickListener { pickStart() }
    }

    private fun pickStart() {
        val old = MenstrualManager.getData()
        val c = Calendar.getInstance()
        // The stored startTime is in seconds.
        if (old != null) c.timeInMillis = old.startTime * 1000
        val dialog = DatePickerDialog(this, { _, y, m, d ->
            c.set(y, m, d)
            // Editing keeps the stored lengths as the wheels' starting values.
            val entity = MenstrualEntity(MenstrualUtils.getTime(c.timeInMillis / 1000), old?.severalDay ?: 0, old?.cycle ?: 0)
            // On first setup both lengths are 0.
            Navigator.start(context, ES::class.java, Bundle().apply { putSerializable("entity", entity) })
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        // Days after today cannot be picked.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        MenstrualSync.getInstance().unregisterCallback(callback)
    }
}
