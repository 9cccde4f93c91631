/*
 * Builds a radio button for each calculation method and a switch for the asr rule, both bound to
 * stored settings. Each change is written straight to the store, and the prayer-times page reads
 * it on its next refresh.
 */
package com.tormeria.module.religion

import android.widget.RadioButton
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.NoViewModel
import com.evvara.commponent.module.device.qibla.ReligionCacheHelper
import com.tormeria.module.religion.databinding.FragmentReligionSettingBinding

/** Prayer-time settings: the calculation method and the asr rule. */
class ReligionSettingFragment : BaseFragment<NoViewModel, FragmentReligionSettingBinding>() {

    override fun initViews() {
        resources.getStringArray(R.array.religion_methods).forEachIndexed { i, name ->
            mBinding.religionMethodGroup.addView(RadioButton(context).apply {
                // The view id is the method index plus one; the third entry gets id 3 and stores
                // method 2.
                id = i + 1
                text = name
                setTextColor(0xFFFFFFFF.toInt())
            })
        }
        // Checking the saved entry happens before the listener is attached, so the initial
        // selection does not write the setting back.
        mBinding.religionMethodGroup.check(ReligionCacheHelper.method + 1)
        mBinding.religionMethodGroup.setOnCheckedChangeListener { _, id -> ReligionCacheHelper.method = id - 1 }
        mBinding.religionHanafi.isChecked = ReligionCacheHelper.hanafi
        mBinding.religionHanafi.setOnCheckedChangeListener { _, checked -> ReligionCacheHelper.hanafi = checked }
    }
}
