package cn

import android.app.Activity
import android.content.Intent
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.DateUtil
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ActivitySetBirthdayBinding
import java.util.Calendar
import java.util.Locale

/**
 * Birthday screen: returns the date as "result" (yyyy-MM-dd) to its caller, or, in the first-run
 * profile (isInit), keeps it on the cached user (seconds) and goes on to height and weight.
 */
class IB : BaseActivity<NoViewModel, ActivitySetBirthdayBinding>() {
    override fun initViews() {
        val isInit = intent.getBooleanExtra("isInit", false)
        mBinding.topBar.setCallBack { finish() }
        val seconds = intent.getLongExtra("birthday", UserDao.getUser()?.birthday ?: 0L)
        val c = Calendar.getInstance()
        // No birthday yet (0) starts the picker at 1 January 1990.
        if (seconds > 0) c.timeInMillis = seconds * 1000L else c.set(1990, Calendar.JANUARY, 1)
        mBinding.datePicker.maxDate = System.currentTimeMillis()
        mBinding.datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        mBinding.btnNext.setText(if (isInit) R.string.btn_next else R.string.btn_confirm)
        mBinding.btnNext.setOnClickListener {
            val picker = mBinding.datePicker
            val day = String.format(Locale.US, "%04d-%02d-%02d", picker.year, picker.month + 1, picker.dayOfMonth)
            if (isInit) {
                nextInitStep(IC::class.java) { it.birthday = DateUtil.String2Data(day, "yyyy-MM-dd").time / 1000L }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("result", day))
                finish()
            }
        }
    }
}
