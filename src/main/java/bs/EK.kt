/*
 * Reads one weight from the text field and converts lb to kg when the unit is 2, then checks the
 * range. It saves the value either as the target or as a new record timestamped now in seconds,
 * then closes.
 */
package bs

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.ToastUtils
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityWeightAddBinding

/** Enter a weight now (kg, or lb when the user's unit is 2, imperial), stored as a phone record; with extra "target" it sets the target weight instead. */
class EK : BaseActivity<NoViewModel, ActivityWeightAddBinding>() {

    override fun initViews() {
        val pound = UserDao.getUnit() == 2
        val target = intent.getBooleanExtra("target", false)
        if (target) mBinding.topBar.setTitle(getString(R.string.weight_set_target))
        mBinding.tvUnit.text = if (pound) "lb" else "kg"
        mBinding.topBar.setCallBack(object : a.TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
        })
        mBinding.tvSave.setOnClickListener {
            val input = mBinding.etValue.text.toString().toFloatOrNull()
            // Input that is not a number becomes 0 and fails the range check. Example: 154 lb
            // becomes 154 / 2.2046226 ≈ 69.85 kg.
            val kg = if (input == null) 0f else if (pound) input / 2.2046226f else input
            // The 20 to 300 kg range is checked after conversion, so in lb it is roughly 44 to
            // 661.
            if (kg < 20f || kg > 300f) {
                ToastUtils.showToast(getString(R.string.weight_input_error))
                return@setOnClickListener
            }
            // Records are rounded to one decimal, so 69.85 is saved as 69.9, while the target
            // keeps the full value.
            if (target) EJ.setTargetWeight(kg)
            else HiDataManager.saveData(HealthData.create(EJ.TYPE, System.currentTimeMillis() / 1000, "Phone", Math.round(kg * 10) / 10f))
            finish()
        }
    }
}
