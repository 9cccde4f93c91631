/*
 * Shows how a sport page's total is counted, naming the sport from the type extra.
 */
package bz

import com.evvara.common.base.BaseActivity
import com.evvara.common.base.NoViewModel
import com.evvara.commponent.module.sport.SportTypeHelp
import com.hh.hre.rht.R
import com.hh.hre.rht.databinding.ActivitySportTipBinding

/** How a sport page's total is counted (extra type). */
class SportTipActivity : BaseActivity<NoViewModel, ActivitySportTipBinding>() {
    override fun initViews() {
        mBinding.topBar.setCallBack(this::finish)
        val type = intent.getIntExtra("type", 256)
        // Without the extra, type 256's name is used.
        mBinding.tvTip.text = getString(R.string.sport_tip_content, getString(SportTypeHelp.getSportIdName(type)))
    }
}
