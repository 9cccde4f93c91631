/*
 * Shows one breathing-training item and the settings used to start it. initData asks the view
 * model for the item's info by the "id" extra. The musicInfoLiveData observer then builds
 * beanAction and bean, with any saved background-sound choice merged into bean. Only after that do
 * refreshView and refreshTipView fill the duration wheel, VIP hints, cover, sound name and tip, so
 * clicks that need bean or beanAction do nothing until the first emission. A sound chosen in FB
 * comes back through soundSelectActivityLaunch, which saves it and redraws. Start launches FC with
 * bean, beanAction and a duration.
 */
package bv

import android.app.Activity
import android.content.Intent
import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ImageUtils
import com.evvara.common.base.BaseActivity
import com.evvara.common.network.entity.BasicResponse
import com.evvara.common.storage.UserDao
import com.evvara.common.utils.SerializableUtil
import com.evvara.commonui.utils.ImageUtil
import com.evvara.feature.health.bean.BreathTrainActionBean
import com.evvara.feature.health.fatigue.viewModel.BreathTrainMainViewModel
import com.hh.hre.thh.R
import com.hh.hre.thh.databinding.ActivityBreathTrainConfigBinding
import androidx.activity.result.contract.ActivityResultContracts

class BreathTrainDetailActivity : BaseActivity<BreathTrainMainViewModel, ActivityBreathTrainConfigBinding>() {

    private lateinit var bean: BasicResponse.BreathingTrainInfo
    /**
     * A missing extra gives 0, so the saved-sound file name then becomes "background_sound_0".
     */
    private val musicId: Long by lazy { intent.getLongExtra("id", 0L) }
    private lateinit var beanAction: BreathTrainActionBean
    /**
     * One file per item, e.g. musicId 42 gives "background_sound_42".
     */
    private val fileName: String by lazy { String.format("background_sound_%s", musicId) }

    private val soundSelectActivityLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && ::bean.isInitialized) {
                // The result Intent must carry a BackgroundMusicBean under "bean". Both !!
                // operators throw if either is missing.
                val it = result.data!!
                val data = (it.getSerializableExtra("bean") as BasicResponse.BackgroundMusicBean?)!!
                bean.backgroundMusicName = data.name
                bean.backgroundMusicCover = data.cover
                bean.backgroundMusicFile = data.filePath
                bean.backgroundMusicId = data.id
                // The choice is saved per musicId, so wrapData reapplies it the next time this
                // item opens.
                SerializableUtil.saveSerializable(this, bean, fileName)
                // refreshView resets the wheel to position 2, so the user's position is read first
                // and put back afterwards.
                val position = mBinding.wheelPicker.currentItemPosition
                refreshView()
                mBinding.wheelPicker.setSelectedItemPosition(position, false)
                // refreshView built the tip for position 2, so the tip is rebuilt here for the
                // restored position.
                refreshTipView()
            }
        }

    /**
     * Only the two VIP views are hidden. bean and UserDao are left unchanged, so a later
     * refreshView or Start click reads the stored VIP state again.
     */
    private val vipActivityLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                mBinding.tvVipTip.visibility = View.GONE
                mBinding.tvOpenVip.visibility = View.GONE
            }
        }

    private val trainActivityLaunch =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
            }
        }

    override fun initViews() {
        super.initViews()
        mBinding.btnBack.setOnClickListener {
            finish()
        }

        // 背景音乐
        mBinding.ivSelect.setOnClickListener {
            // The chosen sound comes back through soundSelectActivityLaunch.
            soundSelectActivityLaunch.launch(Intent(this, FB::class.java))
        }

        // VIP开通
        mBinding.tvOpenVip.setOnClickListener {
        }

        // 查看 标记
        mBinding.btnMark.setOnClickListener {
            startActivity(Intent(this, EZ::class.java).apply { putExtra("id", musicId) })
        }

        // 开始
        ClickUtils.applySingleDebouncing(mBinding.btnStart) {
            // Both fields are set only by the musicInfoLiveData observer, so a tap before the
            // first emission does nothing.
            if (!::bean.isInitialized || !::beanAction.isInitialized) return@applySingleDebouncing
            var musicDuration = 30.0
            // Member-only items for non-VIP users always train for the default 30.0; otherwise the
            // wheel picks the duration.
            if (bean.memberEnable != 1 || UserDao.isVip()) {
                // Wheel positions are zero-based, so position 2 means the third option, passed as
                // 3.
                val selected = mBinding.wheelPicker.currentItemPosition + 1
                val speed = mBinding.wheelPicker.currentItemPosition
                musicDuration = mViewModel.getFinalTrainDuration(selected, beanAction)
            }
            // FC receives the item under "bean", the action data under "param_1" and the duration
            // as a Double under "param_2".
            trainActivityLaunch.launch(
                Intent(this, FC::class.java)
                    .putExtra("bean", bean)
                    .putExtra("param_1", beanAction)
                    .putExtra("param_2", musicDuration)
            )
        }
    }

    override fun initData() {
        mViewModel.musicInfo(musicId)
    }

    override fun addObserve() {
        // Every emission rebuilds beanAction and bean and then redraws. That also resets the wheel
        // to position 2 and drops any position the user had picked.
        mViewModel.musicInfoLiveData.observe(this) { musicBean ->
            beanAction = mViewModel.getBreathTrainInfoBean(musicId)
            bean = wrapData(musicBean)
            refreshView()
        }
    }

    private fun refreshView() {
        // 初始化滚轮
        mBinding.wheelPicker.let {
            // The wheel's options come from beanAction, so beanAction must be assigned before
            // refreshView runs.
            it.data = mViewModel.getListDuration(beanAction)
            // Position 2 is the default. The tip is refreshed right away so it matches before the
            // user scrolls.
            it.setSelectedItemPosition(2, false)
            refreshTipView()
            it.setOnItemSelectedListener { _, data, position ->
                refreshTipView()
            }
        }

        // 标题
        mBinding.tvTitle.text = bean.name

        // 是否VIP
        if (UserDao.getUser().isVip == 0) {
            // The tip and the open-VIP button appear only when the user is not VIP and the item is
            // member-only. Every other case hides both.
            if (bean.memberEnable == 1) {
                mBinding.tvVipTip.visibility = View.VISIBLE
                mBinding.tvOpenVip.visibility = View.VISIBLE
            } else {
                mBinding.tvVipTip.visibility = View.GONE
                mBinding.tvOpenVip.visibility = View.GONE
            }
        } else {
            mBinding.tvVipTip.visibility = View.GONE
            mBinding.tvOpenVip.visibility = View.GONE
        }

        // 刷新封面
        ImageUtil.loadBitmap(bean.backgroundMusicCover ?: bean.backgroundMusicImage, 200f) {
            // On a null bitmap both image views keep their previous content.
            if (it != null) {
                // ivCover shows a blurred copy and ivCover2 shows the sharp original.
                mBinding.ivCover.setImageBitmap(ImageUtils.stackBlur(it, 10))
                mBinding.ivCover2.setImageBitmap(it)
            }
        }

        // 音效
        mBinding.tvMusicName.text = bean.backgroundMusicName
    }

    // 刷新提示
    private fun refreshTipView() {
        // The one-based selection is passed both to getTrainFrequency and as the second format
        // argument.
        val selectedPosition = mBinding.wheelPicker.currentItemPosition + 1
        // fatigue_tip_11 is formatted with the frequency for the one-based selection and then with
        // that selection itself. For example, wheel position 0 passes 1 for both.
        mBinding.tvTip.text = getString(
            R.string.fatigue_tip_11,
            mViewModel.getTrainFrequency(selectedPosition, beanAction),
            selectedPosition
        )
    }

    // 用本地保存的背景音乐设置覆盖
    private fun wrapData(musicBean: BasicResponse.BreathingTrainInfo): BasicResponse.BreathingTrainInfo {
        // Only non-null saved fields override the server values. musicBean itself is changed and
        // returned.
        val readSerializable = SerializableUtil.readSerializable(this, fileName) as BasicResponse.BreathingTrainInfo?
        if (readSerializable != null) {
            // Inside run, the bare field names refer to the saved copy, while bean inside let is
            // musicBean. Each block therefore copies one saved, non-null field onto the server
            // object.
            readSerializable.run {
                musicBean.let { bean ->
                    backgroundMusicCover?.let {
                        bean.backgroundMusicCover = it
                    }
                    backgroundMusicFile?.let {
                        bean.backgroundMusicFile = it
                    }
                    backgroundMusicName?.let {
                        bean.backgroundMusicName = it
                    }
                    backgroundMusicId?.let {
                        bean.backgroundMusicId = it
                    }
                }
            }
        }
        // When nothing is saved, musicBean comes back unchanged with the server's own
        // background-sound fields.
        return musicBean
    }

}
