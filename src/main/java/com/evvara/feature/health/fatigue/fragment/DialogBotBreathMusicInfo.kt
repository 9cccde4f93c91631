/*
 * A bottom sheet showing a music item's name and its description. Each descInfo section adds one
 * title view, then one text view per content line, to llContent in order. A null descInfo leaves
 * llContent empty, and btnKnow only closes the sheet.
 */
package com.evvara.feature.health.fatigue.fragment

import android.os.Bundle
import com.evvara.common.base.BaseBottomSheetDialogFragment
import com.evvara.common.base.NoViewModel
import com.evvara.common.network.entity.BasicResponse
import com.hh.hre.thh.databinding.DialogBotBreathMusicInfoBinding
import com.hh.hre.thh.databinding.ItemBreathDescInfoBinding
import com.hh.hre.thh.databinding.ItemBreathDescTitleBinding

class DialogBotBreathMusicInfo(private val bean: BasicResponse.MusicInfo) :
    BaseBottomSheetDialogFragment<NoViewModel, DialogBotBreathMusicInfoBinding>() {

    override fun initViews(savedInstanceState: Bundle?) {
        mBinding.apply {
            btnKnow.setOnClickListener { dismiss() }
            tvName.text = bean.name
            bean.descInfo?.let { list ->
                for (bean in list) {
                    val titleBinding = ItemBreathDescTitleBinding.inflate(layoutInflater)
                    titleBinding.root.text = bean.title
                    // The title is added before its lines, so each section reads heading first;
                    // with two sections of two lines each, llContent ends up with six views.
                    llContent.addView(titleBinding.root)
                    bean.content.forEach {
                        val binding = ItemBreathDescInfoBinding.inflate(layoutInflater)
                        binding.tvDesc.text = it
                        llContent.addView(binding.root)
                    }
                }
            }
        }
    }
}
