/*
 * Lists the suras from the bundled configuration in a RecyclerView and opens the reading screen
 * for the tapped one. The adapter binds each row as "id. content", and the click handler passes
 * the same bean's id and content as extras.
 */
package com.tormeria.module.religion

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evvara.common.base.BaseFragment
import com.evvara.common.base.NoViewModel
import com.evvara.common.network.entity.qibla.KoranBean
import com.evvara.commponent.module.device.qibla.KoranHelper
import com.tormeria.module.religion.databinding.FragmentReligionKoranBinding

/** The 114 suras; a tap opens the sura to read and listen to. */
class ReligionKoranFragment : BaseFragment<NoViewModel, FragmentReligionKoranBinding>() {

    override fun initViews() {
        // The configuration list is copied into a mutable list because the adapter keeps and may
        // change its data list.
        val adapter = object : BaseQuickAdapter<KoranBean, BaseViewHolder>(R.layout.item_religion_sura,
            KoranHelper.getKoranSuraConfig(requireContext()).toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: KoranBean) {
                holder.setText(R.id.sura_item_title, "${item.id}. ${item.content}")
            }
        }
        // The position comes from the adapter, so the tapped row's bean supplies the sura id and
        // its title for the reading screen.
        adapter.setOnItemClickListener { _, _, position ->
            val sura = adapter.getItem(position)
            startActivity(Intent(context, ReligionKoranActivity::class.java)
                .putExtra(ReligionKoranActivity.PARAMS_EXTRA_KEY, sura.id)
                .putExtra(ReligionKoranActivity.PARAMS_EXTRA_KEY_TITLE, sura.content))
        }
        // The layout manager is set before the adapter so that rows can be laid out when the data
        // arrives.
        mBinding.religionKoranRv.layoutManager = LinearLayoutManager(context)
        mBinding.religionKoranRv.adapter = adapter
    }
}
