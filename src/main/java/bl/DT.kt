/*
 * Lets the user enter a blood-glucose value and pick one measuring-period tile from a two-column
 * grid, then stores both as one health record. The tile list comes from TimeTypeUtils for the
 * current time in seconds. A click marks exactly one tile as selected. save() reads that flag
 * back, checks the typed value, writes the record with its time type as an extra value and closes
 * the screen.
 */
package bl

import a.TopBar
import androidx.recyclerview.widget.GridLayoutManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.utils.ToastUtils
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.evvara.commponent.module.data.HealthData
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.feature.health.bean.BSTimeTypeBean
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityAddBloodGlucoseBinding
import com.hh.hre.thh.databinding.ItemBgTimeTypeBinding

/** Manual blood-glucose entry: a value in mmol/L and its measuring period, saved as a type 10004 record from "Phone". */
class DT : BaseActivity<BaseViewModel, ActivityAddBloodGlucoseBinding>() {

    /**
     * Both the row and its icon take the item's select flag as their selected state. The click
     * listener changes the flag and not the views directly.
     */
    private val adapter = object : BaseAdapter<BSTimeTypeBean, ItemBgTimeTypeBinding>(ItemBgTimeTypeBinding::inflate) {
        override fun convert(holder: BaseViewHolder<ItemBgTimeTypeBinding>, item: BSTimeTypeBean) {
            holder.binding.tvTimeType.text = item.name
            holder.binding.root.isSelected = item.select
            holder.binding.imgTimeType.isSelected = item.select
        }
    }

    override fun initViews() {
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
        })
        mBinding.rvTimeType.layoutManager = GridLayoutManager(this, 2)
        mBinding.rvTimeType.adapter = adapter
        adapter.setNewInstance(TimeTypeUtils.getTimeTypeList(this, System.currentTimeMillis() / 1000).toMutableList())
        // Keeps the selection single: every bean is reset, and only the clicked position is set to
        // true. The whole list is redrawn because the previously selected row can be anywhere.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { i, bean -> bean.select = i == position }
            adapter.notifyDataSetChanged()
        }
        mBinding.tvSave.setOnClickListener { save() }
    }

    private fun save() {
        val value = mBinding.etValue.text.toString().toFloatOrNull()
        // Accepts 1 to 33.3 inclusive, and unparsable text gives null. So "5.6" saves, while
        // "0.8", "40" or "abc" only show the toast.
        if (value == null || value < 1f || value > 33.3f) {
            ToastUtils.showToast(getString(R.string.bg_value_invalid))
            return
        }
        // With no tile selected, the time type falls back to 1.
        val type = adapter.data.firstOrNull { it.select }?.type ?: 1
        val data = HealthData.create(10004, System.currentTimeMillis() / 1000, "Phone", value)
        data.setOtherValue("time_type", type)
        HiDataManager.saveData(data)
        finish()
    }
}
