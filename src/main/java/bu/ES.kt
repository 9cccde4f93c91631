/*
 * Lets the user pick a day count from 2 to 15 on a wheel, stores it as severalDay on the
 * MenstrualEntity passed in under the "entity" extra, and forwards that entity under the same key
 * to ET. The entity must be read in initData before any click, because the Next handler writes
 * into it. The wheel's starting position is set 100 ms after the views are built. It is either the
 * stored value or a fixed default.
 */
package bu

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.evvara.common.base.BaseActivity
import com.evvara.common.base.BaseViewModel
import com.evvara.common.storage.MenstrualManager
import com.evvara.common.storage.model.MenstrualEntity
import com.evvara.commonui.utils.UIHelper
import com.evvara.commponent.Navigator
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityMenstrualSetSeveralDayBinding

class ES : BaseActivity<BaseViewModel, ActivityMenstrualSetSeveralDayBinding>() {
    /**
     * Assigned in initData from the intent; reading it earlier throws because it is lateinit.
     */
    private lateinit var menuEntity: MenstrualEntity
    /**
     * Read once when the activity is constructed; it only decides whether the stored severalDay is
     * preselected.
     */
    private val hasData = MenstrualManager.hasData()
    /**
     * Wheel positions index straight into this list, so it and the wheel data must keep the same
     * order.
     */
    val mList = ArrayList<Int>()
    private val mHandle = Handler(Looper.getMainLooper())

    /**
     * Closes this step when MenstrualSync fires the callback. It is registered in initData and unregistered
     * in onDestroy, so the two must stay paired.
     */
    private val callback = MenstrualSync.Callback {
        finish()
    }

    override fun initData() {
        super.initData()
        MenstrualSync.getInstance().registerCallback(callback)
        menuEntity = intent.getSerializableExtra("entity") as MenstrualEntity
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack {
            finish()
        }

        mBinding.tvNext.setOnClickListener {
            // Position maps to a value by index, e.g. position 0 gives 2 and position 3 gives 5.
            val few = mList[mBinding.wheelView.currentItemPosition]

            menuEntity.severalDay = few
            val bundle = Bundle()
            bundle.putSerializable("entity", menuEntity)
            Navigator.start(context, ET::class.java, bundle)
        }

        // The range end is exclusive: 14 values, 2 through 15.
        for (i in 2 until 16) {
            this.mList.add(i)
        }
        mBinding.wheelView.isCurved = false
        mBinding.wheelView.isCyclic = false
        mBinding.wheelView.data = mList.map { "$it  ${getString(R.string.assistant_tian)}" }
        mBinding.wheelView.visibleItemCount = 3 // 显示幾個
        mBinding.wheelView.selectedItemTextColor = ContextCompat.getColor(context, R.color.color_ff7300) // 选中的转动的条目字体颜色
        mBinding.wheelView.itemTextSize = UIHelper.dp2px(18f)
        // Runs on the main thread after a 100 ms delay, after the wheel data above has been set.
        mHandle.postDelayed({
            val index = if (hasData) {
                if (mList.contains(menuEntity.severalDay)) {
                    mList.indexOf(menuEntity.severalDay)
                } else {
                    // A stored value outside 2..15 falls back to index 3, which is 5 days.
                    3
                }
            } else 3
            mBinding.wheelView.selectedItemPosition = index
        }, 100)
    }

    override fun onDestroy() {
        super.onDestroy()
        MenstrualSync.getInstance().unregisterCallback(callback)
    }

}
