/*
 * Shows a non-cancellable three-page guide in a ViewPager2. The bottom button advances one page at
 * a time. On the last page it records the guide as seen in the app config, posts a navigate-to-run
 * event and dismisses. The close icon appears only on the last page and also records the flag.
 * Indicator views are collected in onCreate and enabled to match the selected page. Dismissing
 * also closes the adapter.
 */
package com.evvara.health.view.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2
import com.evvara.common.GlobalLiveDataManager
import com.evvara.common.event.MainNavigationClassify
import com.evvara.common.event.MainNavigationEvent
import com.evvara.common.storage.AppConfigManager
import com.evvara.commonui.dialog.BaseDialog
import com.evvara.commonui.utils.CommonUtil
import com.evvara.commonui.utils.UIHelper
import com.evvara.health.R
import com.evvara.health.model.entity.MaskGuideBean
import com.evvara.health.view.adapter.MaskGuideAdapter
import com.hh.hts.databinding.DialogMaskGuideBinding

class MaskGuideDialog(context: Context) :
    BaseDialog<DialogMaskGuideBinding>(context, R.style.BaseDialog) {

    /**
     * Filled in onCreate in page order, so each list index equals the matching page position.
     */
    var imageList: MutableList<AppCompatImageView> = arrayListOf()
    var adapter: MaskGuideAdapter? = null

    override fun initData() {
        super.initData()
        // With back and outside touches ignored, the close icon and the final button are the only
        // ways out, and both persist sportGuide.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        mBinding.ivClose.setOnClickListener {
            // Read-modify-write: fetch the config, set the flag, then hand the whole object back
            // to edit.
            val config = AppConfigManager.getConfig()
            config.sportGuide = true
            AppConfigManager.edit(config)
            dismiss()
        }

        // Content height depends on language, 424 dp for Chinese and 450 dp otherwise.
        mBinding.contentView.layoutParams.height =
            UIHelper.dp2px(if (CommonUtil.isZh()) 424f else 450f)


        mBinding.tvBtn.setOnClickListener {
            val currentItem = mBinding.viewPager.currentItem
            // Index 2 is the last of the three pages; for example, a tap on page 0 moves to page
            // 1, and a tap on page 2 finishes.
            if (currentItem != 2) {
                mBinding.viewPager.currentItem = currentItem + 1
            } else {
                val config = AppConfigManager.getConfig()
                config.sportGuide = true
                AppConfigManager.edit(config)
                // postValue delivers the event to observers later on the main thread.
                GlobalLiveDataManager.getInstance().mainNavigationLiveData.postValue(
                    MainNavigationEvent.createEvent(
                        MainNavigationClassify.CLASSIFY_GO_RUN
                    )
                )
                dismiss()
            }
        }

        // A limit of 3 keeps all three pages created while swiping.
        mBinding.viewPager.offscreenPageLimit = 3
        adapter = MaskGuideAdapter(
            mutableListOf(
                MaskGuideBean(0),
                MaskGuideBean(1),
                MaskGuideBean(2)
            )
        )
        mBinding.viewPager.adapter = adapter
        mBinding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Playback is started only when the last page becomes selected.
                if (position == 2) {
                    adapter?.startPlay()
                }
                // INVISIBLE rather than GONE keeps the icon's layout space on earlier pages.
                mBinding.ivClose.visibility = if (position == 2) View.VISIBLE else View.INVISIBLE
                mBinding.tvBtn.text =
                    mContext.getString(if (position == 2) R.string.sport_app_guide_end_btn else R.string.set_xiayibu)
                // Exactly the indicator whose index equals the selected page is enabled.
                imageList.forEachIndexed { index, imageView ->
                    imageView.isEnabled = index == position
                }
            }
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageList.add(mBinding.stickyIndicatorIv1)
        imageList.add(mBinding.stickyIndicatorIv2)
        imageList.add(mBinding.stickyIndicatorIv3)
    }

    override fun dismiss() {
        super.dismiss()
        // Releases the adapter's resources once the dialog is gone.
        adapter?.close()
    }

}
