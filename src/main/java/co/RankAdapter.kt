/*
 * Binds ranking entries to item rows, filling rank, avatar, name, steps, praise count, member and
 * like icons, and an optional area image. The like container's id is registered once in init, and
 * convert runs for each bound row.
 */
package co

import android.text.TextUtils
import android.view.View
import com.evvara.common.network.entity.RankingModel
import com.evvara.commonui.utils.ImageUtil
import com.evvara.commonui.viewHolder.BaseAdapter
import com.evvara.commonui.viewHolder.BaseViewHolder
import com.hh.hre.ehr.R
import com.hh.hre.ehr.databinding.ItemRankBinding

class RankAdapter : BaseAdapter<RankingModel.ListBean, ItemRankBinding>(ItemRankBinding::inflate) {
    init {
        // Registers the ll_like view id for child click handling once, at construction, before any
        // row is bound.
        addChildClickViewIds(R.id.ll_like)
    }

    override fun convert(
        holder: BaseViewHolder<ItemRankBinding>,
        rankingModel: RankingModel.ListBean
    ) {
        holder.binding.apply {
            tvRank.text = rankingModel.rankingNumber.toString()
            ImageUtil.loadImageWithCircleCrop(ivAvatar, rankingModel.avatar)
            // Only isMember == 1 shows the badge. INVISIBLE keeps its layout space, unlike the
            // GONE used for the area image.
            ivVip.visibility =
                if (rankingModel.isMember == 1) View.VISIBLE else View.INVISIBLE
            tvName.text = rankingModel.nickName
            tvStepCount.text = rankingModel.stepCount.toString()
            tvLike.text = rankingModel.praiseCount.toString()
            ivLike.setImageResource(if (rankingModel.isPraise == 1) R.drawable.like else R.drawable.like_not)
            // Both branches set visibility, so a recycled row never keeps the area image of a
            // previously bound entry. TextUtils.isEmpty treats null and "" alike.
            if (!TextUtils.isEmpty(rankingModel.area)) {
                ivCountry.visibility = View.VISIBLE
                ImageUtil.load(ivCountry, rankingModel.area)
            } else {
                ivCountry.visibility = View.GONE
            }
        }
    }
}
