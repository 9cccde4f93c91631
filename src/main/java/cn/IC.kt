package cn

import android.app.Activity
import android.content.Intent
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.storage.UserDao
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ActivitySetHeightWeightBinding
import kotlin.math.roundToInt

/**
 * Height (cm) and weight (kg) screen: returns both as "height" and "weight" to its caller, or, in
 * the first-run profile (isInit), keeps them on the cached user and goes on to the step goal.
 */
class IC : BaseActivity<NoViewModel, ActivitySetHeightWeightBinding>() {
    override fun initViews() {
        val isInit = intent.getBooleanExtra("isInit", false)
        mBinding.topBar.setCallBack { finish() }
        val height = intent.getIntExtra("height", UserDao.getHeight())
        val weight = intent.getFloatExtra("weight", UserDao.getWeight())
        mBinding.npHeight.minValue = 100
        mBinding.npHeight.maxValue = 250
        mBinding.npHeight.value = if (height > 0) height else 170
        mBinding.npWeight.minValue = 20
        mBinding.npWeight.maxValue = 250
        mBinding.npWeight.value = if (weight > 0) weight.roundToInt() else 60
        mBinding.btnNext.setText(if (isInit) R.string.btn_next else R.string.btn_confirm)
        mBinding.btnNext.setOnClickListener {
            val h = mBinding.npHeight.value
            val w = mBinding.npWeight.value
            if (isInit) {
                nextInitStep(ID::class.java) {
                    it.height = h
                    it.weight = w.toFloat()
                }
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("height", h.toString()).putExtra("weight", w.toString()))
                finish()
            }
        }
    }
}
