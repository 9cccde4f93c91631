/*
 * Lists the steps of a prayer from a string array, one white text view per step and in array
 * order, built once when the views are created.
 */
package com.tormeria.module.religion

import android.widget.TextView
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.NoViewModel
import com.tormeria.module.religion.databinding.FragmentReligionSceneBinding

/** The steps of a prayer, in order. */
class ReligionPrayerSceneFragment : BaseFragment<NoViewModel, FragmentReligionSceneBinding>() {

    override fun initViews() {
        for (step in resources.getStringArray(R.array.religion_scene_steps)) {
            mBinding.religionSceneList.addView(TextView(context).apply {
                text = step
                textSize = 17f
                setTextColor(0xFFFFFFFF.toInt())
                // The padding is in raw pixels, not dp.
                setPadding(0, 12, 0, 12)
            })
        }
    }
}
