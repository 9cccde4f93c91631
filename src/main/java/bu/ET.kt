/*
 * Lets the user pick a cycle length from 15 to 60 on a wheel and stores it as cycle on the entity
 * received under the "entity" extra. Next saves the entity through MenstrualSync and then closes
 * this screen. If no data existed before that save, it first opens EQ. The wheel starts at the
 * stored cycle when data exists, otherwise at 27.
 */
package bu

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
import com.hh.hre.thh.databinding.ActivityMenstrualSetCycleBinding

class ET : BaseActivity<BaseViewModel, ActivityMenstrualSetCycleBinding>() {
    lateinit var menuEntity: MenstrualEntity
    private val hasData = MenstrualManager.hasData()
    val mList = ArrayList<Int>()
    private val mHandle = Handler(Looper.getMainLooper())
    override fun initData() {
        super.initData()
        menuEntity = intent.getSerializableExtra("entity") as MenstrualEntity
    }

    override fun initViews() {
        super.initViews()
        mBinding.mTopBar.setCallBack {
            finish()
        }
        mBinding.tvNext.setOnClickListener {
            // Read again before saving, so it reflects the state before this save; that is how the
            // first save is told apart.
            val hasData = MenstrualManager.hasData()
            // Position indexes mList, e.g. position 12 gives 27.
            val cycle = mList[mBinding.wheelView.currentItemPosition]

            menuEntity.cycle = cycle
            MenstrualSync.getInstance().saveMenstrual(menuEntity)
            if (!hasData) {
                Navigator.start(context, EQ::class.java);
            }
            finish()
        }


        // Exclusive end gives 46 values, 15 through 60.
        for (i in 15 until 61) {
            mList.add(i)
        }
        mBinding.wheelView.isCurved = false
        mBinding.wheelView.isCyclic = false
        mBinding.wheelView.data = mList.map { "$it  ${getString(R.string.assistant_tian)}" }
        mBinding.wheelView.visibleItemCount = 3 // 显示幾個
        mBinding.wheelView.selectedItemTextColor = ContextCompat.getColor(context, R.color.color_ff7300) // 选中的转动的条目字体颜色
        mBinding.wheelView.itemTextSize = UIHelper.dp2px(18f)
        mHandle.postDelayed({
            // Without data, or with a stored cycle outside 15..60, index 12 (value 27) is
            // selected.
            val index = if (hasData && mList.contains(menuEntity.cycle)) {
                mList.indexOf(menuEntity!!.cycle)
            } else 12
            mBinding.wheelView.selectedItemPosition = index
        }, 100)
    }

}
