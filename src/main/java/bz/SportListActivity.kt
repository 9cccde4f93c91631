/*
 * Lists the stored workouts of types 256 to 259, queried again on each onResume from time 0 to now
 * in seconds. The results are reversed before they reach the adapter. Tapping a row reopens the
 * live screen only for a workout flagged temporary.
 */
package bz

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseCallback
import com.evvara.common.base.NoViewModel
import com.evvara.common.utils.DateUtil
import com.evvara.common.utils.NumberUtils
import com.evvara.commonui.utils.UnitConvertUtils
import com.evvara.commponent.module.data.HiDataManager
import com.evvara.commponent.module.data.SportConfig
import com.evvara.commponent.module.data.SportData
import com.evvara.commponent.module.sport.SportTypeHelp
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.ActivitySportListBinding

/** The workouts kept on the phone, newest first; an unfinished one reopens the live screen. */
class SportListActivity : BaseActivity<NoViewModel, ActivitySportListBinding>() {
    private val adapter = object : BaseQuickAdapter<SportData, BaseViewHolder>(R.layout.item_sport_list) {
        override fun convert(holder: BaseViewHolder, item: SportData) {
            // startTime is in seconds, so it is multiplied by 1000 for the date string.
            holder.setText(R.id.tv_name, DateUtil.toString(item.startTime * 1000, "yyyy-MM-dd HH:mm") + " " + getString(SportTypeHelp.getSportIdName(item.type)))
            // Metres to kilometres, then Km2Mile, to 2 decimals.
            holder.setText(R.id.tv_value, NumberUtils.formatNumberToStr(UnitConvertUtils.Km2Mile(item.distance / 1000f), 2))
        }
    }

    override fun initViews() {
        mBinding.topBar.setCallBack(this::finish)
        mBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Only rows with the STATE_TEMPORARY bit set respond; the extras are the ones
            // SportActivity reads.
            if (item.syncState and SportData.STATE_TEMPORARY != 0) {
                startActivity(Intent(this, SportRecordActivity::class.java).putExtra("type", item.type).putExtra("timeStamp", item.startTime))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Querying in onResume refreshes the list after a reopened workout ends.
        HiDataManager.querySportData(SportConfig(listOf(256, 257, 258, 259), 0, System.currentTimeMillis() / 1000), object : BaseCallback<List<SportData>>() {
            override fun callback(code: Int, t: List<SportData>) = adapter.setNewInstance(t.reversed().toMutableList())
        })
    }
}
