/*
 * Bottom dialog that lists seven weekday labels for picking repeat days. It starts with the
 * indices in select and toggles an entry on each tap. On OK, it hands the adapter's current
 * selection to mDialogListener and closes.
 */
package cj

import android.os.Bundle
import com.evvara.common.base.BaseBottomDialogFragment
import com.evvara.common.base.NoViewModel
import com.evvara.commonui.utils.CommonUtil
import com.evvara.feature.device.adapter.ClockBottomAdapter
import com.hh.hre.che.databinding.DialogBottomClockBinding

class NV(var select: List<Int>) :
    BaseBottomDialogFragment<NoViewModel, DialogBottomClockBinding>() {

    private lateinit var mAdapter: ClockBottomAdapter
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        var list = mutableListOf<String>()
        // Builds one label per day from CommonUtil.getWeekStr for indices 1 through 7.
        for (i in 1..7) {
            val weekStr = CommonUtil.getWeekStr(i, context)
            list.add(weekStr)
        }
        mAdapter = ClockBottomAdapter(list)
        mAdapter.setSelect(select)
        mBinding.recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.clickSelect(position)
        }
        mBinding.btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mBinding.btnOk.setOnClickListener {
            val select1 = mAdapter.select
            // If no listener is set, OK only closes the dialog.
            mDialogListener?.onConfirmClickListener(select1)
            dismissAllowingStateLoss()
        }
    }

}
