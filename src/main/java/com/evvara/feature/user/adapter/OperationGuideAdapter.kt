/*
 * Binds each operation guide row with its name and an icon chosen by the guide's type code.
 */
package com.evvara.feature.user.adapter

import com.evvara.common.network.entity.redemptioncode.OperationGuideBean
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ActivityOperartionGuideItemBinding

/**
 * @Description    : 操作指引列表适配器
 */
class OperationGuideAdapter(mList: MutableList<OperationGuideBean>? = null) :
    BaseAdapter<OperationGuideBean, ActivityOperartionGuideItemBinding>(ActivityOperartionGuideItemBinding::inflate, mList) {

    override fun convert(
        mGuideItemBinding: BaseViewHolder<ActivityOperartionGuideItemBinding>,
        operationGuideBean: OperationGuideBean) {
        mGuideItemBinding.binding.apply {
            tvGuideName.text = operationGuideBean.name
            // Types 1 and 2 each set their own drawable. Any other type leaves ivGuide as it was.
            if (operationGuideBean.type == 1) ivGuide.setImageResource(R.drawable.ic_dial_guide)
            else if (operationGuideBean.type == 2) ivGuide.setImageResource(R.drawable.ic_user_guide)
        }
    }

}
