/*
 * Builds the rows of one sleep info page: an optional row with the passed value, then one row per
 * line of a text resource, shown through SleepInfoAdapter. The type picks both the title and the
 * text by array index.
 */
package bk

import a.TopBar
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.model.SleepInfoModel
import com.evvara.feature.health.adapter.SleepInfoAdapter
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivitySleepInfoBinding

/** Sleep information page: what total sleep (type 0), deep (1), light (2), awake (3) or sleep in general (4) means. */
class DQ : BaseActivity<BaseViewModel, ActivitySleepInfoBinding>() {

    companion object {
        /** value: minutes for type 0, a percentage for types 1-3, unused for 4. */
        @JvmStatic
        fun startSleepInfoActivity(context: Context, type: Int, value: Int) {
            context.startActivity(Intent(context, DQ::class.java).putExtra("type", type).putExtra("value", value))
        }
    }

    override fun initViews() {
        // coerceIn keeps the index within 0..4 for both string arrays; a type of 7 becomes 4 and
        // -1 becomes 0.
        val type = intent.getIntExtra("type", 4).coerceIn(0, 4)
        val value = intent.getIntExtra("value", 0)
        val titles = resources.getStringArray(R.array.sleep_info_titles)
        mBinding.topBar.setTitle(titles[type])
        mBinding.topBar.setCallBack(object : TopBar.OnTopBarCallBack {
            override fun onClickBack() = finish()
        })
        val list = ArrayList<SleepInfoModel>()
        when (type) {
            // The minutes are split by 60 into hours and remainder, so 135 gives 2 and 15. Type 4
            // gets no value row.
            0 -> list.add(SleepInfoModel(0, getString(R.string.sleep_info_value_total, value / 60, value % 60)))
            in 1..3 -> list.add(SleepInfoModel(0, getString(R.string.sleep_info_value_ratio, value)))
        }
        // Each line of the entry becomes its own row; a line starting with "#" becomes kind 0 with
        // the marker removed, and any other line becomes kind 1.
        resources.getStringArray(R.array.sleep_info_texts)[type].split('\n').forEach {
            list.add(SleepInfoModel(if (it.startsWith("#")) 0 else 1, it.removePrefix("#")))
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = SleepInfoAdapter().apply { setNewInstance(list) }
    }
}
