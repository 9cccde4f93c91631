/*
 * Shows instruction text for one breathing training: it reads a training id from the launching
 * intent, asks the view model for that training's detail, and fills the screen when the detail
 * arrives. Data goes one way, from the request in initData to the observer in addObserve, which
 * sets the title, an HTML summary and a list of sections.
 */
package bv

import android.text.Html
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.BasicResponse
import com.evvara.feature.health.fatigue.viewModel.BreathTrainMainViewModel
import com.hh.hre.thh.databinding.ActivityBreathTrainInstructionsBinding
import com.hh.hre.thh.databinding.ItemBreathDescInfoBinding
import com.hh.hre.thh.databinding.ItemBreathDescTitleBinding

class EZ : BaseActivity<BreathTrainMainViewModel, ActivityBreathTrainInstructionsBinding>() {

    /**
     * The value is 0 when the intent has no "id" extra, and it is read only when initData first
     * uses it.
     */
    private val musicID: Long by lazy { intent.getLongExtra("id", 0L) }

    override fun initViews() {
        super.initViews()
        mBinding.titleBar.setCallBack { finish() }
    }

    override fun initData() {
        mViewModel.breathingTrainingDetail(musicID)
    }

    override fun addObserve() {
        mViewModel.breathingTrainingDetailData.observe(this) { bean ->
            mBinding.titleBar.setTitleText(bean.name)
            mBinding.tvIntroduce.text = Html.fromHtml(bean.summary)
            // Rows are only appended to llContent and never removed, so each new emission of the
            // detail adds another full set of sections below the earlier ones.
            for (descInfo in bean.descInfo) {
                ItemBreathDescTitleBinding.inflate(layoutInflater).apply {
                    root.text = descInfo.title
                    // Each title row goes in before its content rows, so every section heading
                    // sits directly above its own text lines.
                    mBinding.llContent.addView(root)
                }
                for (content in descInfo.content) {
                    ItemBreathDescInfoBinding.inflate(layoutInflater).apply {
                        tvDesc.text = content
                        mBinding.llContent.addView(root)
                    }
                }
            }
        }
    }
}
